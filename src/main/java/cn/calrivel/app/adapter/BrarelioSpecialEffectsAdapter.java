/*
 * Shows a list of special-effect videos, each row with a thumbnail, a title, a preview button and
 * a clickable body. Tapping the body returns the row's image and two video URLs to the hosting
 * Activity as its result and then closes that Activity. Tapping preview runs a chain: a camera
 * permission request, then a calibration check, then a network check, and finally the player, and
 * each stage can stop at a dialog instead. The Context passed in is cast to Activity in several
 * places, so it must be an Activity.
 */
package cn.calrivel.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.SpecialVideoBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;

import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.mob.tools.utils.Strings;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.functions.Action1;

public class BrarelioSpecialEffectsAdapter extends android.widget.BaseAdapter {
    /**
     * Kept by reference. Rows and click handlers read it by position when they bind and when they
     * are clicked.
     */
    private List<SpecialVideoBean> list;
    Context mContext;
    private static final int PLAYER_NUMBER = 6;
    /**
     * Replaced by a new dialog on each activeDia call, so only the most recent calibration prompt
     * can be reached through it.
     */
    Dialog activeDialog;

    public BrarelioSpecialEffectsAdapter(Context mContext, List<SpecialVideoBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title String, not the bean.
        return list.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_special_video, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image_display);
            holder.tv = (TextView) convertView.findViewById(R.id.video_name);
            holder.preview = (Button) convertView.findViewById(R.id.preview_video);
            holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.displayImage(list.get(position).getImage(), holder.image);
        holder.tv.setText(list.get(position).getTitle());
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPerssion(position);
            }

        });
        // Row-body click puts the item's image and its colour and black-and-white download URLs
        // into extras under these three keys, sets them as the Activity result and finishes the
        // Activity.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("wangguojing", "item_layout click......");
                Intent intent = new Intent();
                intent.putExtra("video_img_id",list.get(position).getImage());
                intent.putExtra("color_video_path", list.get(position).getDownloadUrl());
                intent.putExtra("black_video_path",list.get(position).getDownloadUrlBw());
                // Throws ClassCastException if the adapter was built with a Context that is not an
                // Activity.
                Activity activity = (Activity) mContext;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return convertView;
    }

    /**
     * Entry point for preview. It requests CAMERA through RxPermissions. When the permission is
     * granted, a device that already has calibration data goes straight to the network check, and
     * any other device gets the calibration prompt first. When it is denied, the dialog leading to
     * app settings is shown.
     */
    private void playPerssion(final int position) {
        new RxPermissions((Activity) mContext).request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Log.e("info", "call......");
                            boolean jiaoZhun = OpenGLUtils.hasCalibration(mContext);
                            Log.i("info", "isJiaoZhun " + jiaoZhun);
                            if(jiaoZhun){
                                playNetCheck(position);
                            }else {
                                activeDia(position);
                            }

                        } else {
                            cameradiaShow();
                        }
                    }
                });


    }
    //只用于激活
    private void activeDia(final int position){
        // Builds a new prompt that cannot be cancelled. The yes button, labelled setting_later,
        // dismisses it and continues to the network check. The other button, labelled tonow, opens
        // CalibrationV3Activity and does not start playback.
        View inflate = View.inflate(mContext,R.layout.dialog_notice,null);
        activeDialog = new Dialog(mContext,R.style.dialog);
        activeDialog.setContentView(inflate);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button notice_yesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView notice_tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        notice_tv1.setVisibility(View.GONE);
        notice_tv2.setText(mContext.getString(R.string.proofreading_before));
        notice_yesbtn.setText(mContext.getString(R.string.setting_later));
        notice_canclebtn.setText(R.string.tonow);
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playNetCheck(position);
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(mContext, CalibrationV3Activity.class);
                mContext.startActivity(intent);

            }
        });
        activeDialog.show();
        activeDialog.getWindow().getAttributes();


    }

    /**
     * Branches on the code from getNetState. Wi-Fi plays at once, mobile data asks for
     * confirmation first, and any other code, including no connection, only shows a toast.
     */
    private void playNetCheck(int position) {
        int netState = getNetState(mContext);
        // 111115: wifi, 111116: mobile network
        if (netState == 111115) {
            playbtnMethod(position);
        } else if (netState == 111116) {
            gprDia(position);
        } else {
            ToastUtils.showT(mContext, mContext.getString(R.string.checkbet_word));
        }
    }

    private void playbtnMethod(int position) {
        long systemTime = System.currentTimeMillis();
        SimpleDateFormat setTimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String msg = setTimeformat.format(systemTime);
        Intent intent = new Intent(mContext, PlayVideoBrarelioActivity.class);
        // The player receives the colour download URL under urlOrPath and the title under
        // playName.
        intent.putExtra("urlOrPath", list.get(position).getDownloadUrl());
        intent.putExtra("playName", list.get(position).getTitle());
        mContext.startActivity(intent);

    }

    //仅非wifi下载提示框（4g）
    Dialog gprDialog;

    /**
     * Confirmation shown on mobile data. Confirm plays the item and cancel only closes the dialog.
     * Back and outside touches are disabled, so one of the two buttons must be used.
     */
    private void gprDia(final int position) {
        View inflate = View.inflate(mContext, R.layout.dialog_notice, null);
        gprDialog = new Dialog(mContext, R.style.dialog);
        gprDialog.setContentView(inflate);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button notice_yesbtn = (Button) gprDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = (Button) gprDialog.findViewById(R.id.notice_canclebtn);
        TextView notice_tv1 = (TextView) gprDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) gprDialog.findViewById(R.id.notice_tv2);
        notice_yesbtn.setText(mContext.getString(R.string.confirm));
        notice_canclebtn.setText(mContext.getString(R.string.cancel));
        notice_tv1.setText(mContext.getString(R.string.notifications));
        notice_tv2.setText(mContext.getString(R.string.Word_gprdownload));
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbtnMethod(position);
                gprDialog.dismiss();
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
        gprDialog.getWindow().getAttributes();
    }
    /**
     * Built once by goSetCameraDia and reused by cameradiaShow after that.
     */
    Dialog goSetcameraDialog;
    /**
     * Reuses the existing settings prompt when there is one and skips show if it is already on
     * screen, so repeated denials do not stack dialogs.
     */
    public void cameradiaShow() {
        if (goSetcameraDialog != null) {

            if (!goSetcameraDialog.isShowing()) {
                goSetcameraDialog.show();
            }
        } else {
            goSetCameraDia();
        }

    }

    /**
     * Prompt for a denied camera permission. Its yes button opens this app's system details page
     * through toSet. Its texts come from Strings.getString, not from mContext.getString as in the
     * other dialogs.
     */
    public void goSetCameraDia() {
        View inflate = View.inflate(mContext, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(mContext, R.style.dialog);
        goSetcameraDialog.setContentView(inflate);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        Button notice_yesbtn = (Button) goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = (Button) goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView notice_tv1 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);
        notice_yesbtn.setText(Strings.getString(R.string.setting));
        notice_canclebtn.setText(Strings.getString(R.string.cancel));
        notice_tv1.setText(Strings.getString(R.string.notifications));
        notice_tv2.setText(Strings.getString(R.string.Word_noticecamera));
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toSet(mContext);
                goSetcameraDialog.dismiss();
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetcameraDialog.dismiss();
            }
        });
        goSetcameraDialog.show();
        goSetcameraDialog.getWindow().getAttributes();

    }
    /**
     * Returns 111115 for Wi-Fi and 111116 for mobile. It returns 111112 both when there is no
     * active network and when the active network is of another type.
     */
    public int getNetState(Context context) {
        //判断当前网络是否连接
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        //去进行判断网络是否连接
        if (activeNetworkInfo != null) {
            //如果当前网络连接，则获取连接的类型
            int type = activeNetworkInfo.getType();
            int net_type = 111112;
            //判断类型是否为WIFI
            if (type == ConnectivityManager.TYPE_WIFI) {
                //说明网络是wifi方式
                net_type = 111115;

            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                //如果是GPRS方式上网
                net_type = 111116;
            }
            return net_type;
        }
        //没有网络
        return 111112;
    }
    /**
     * Opens the system app-details screen for the given Context's package, addressed with a
     * package: URI.
     */
    public void toSet(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    /**
     * Holds the row's four child views in the row's tag, so getView skips findViewById on recycled
     * rows.
     */
    class ViewHolder {

        ImageView image;
        TextView tv;
        Button preview;
        RelativeLayout item_layout;
    }

}
