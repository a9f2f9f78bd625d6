/*
 * Lists review videos and, when one is tapped, plays it as an online 3D video after several
 * checks. A tap requests the camera permission. If it is granted and a calibration exists,
 * playNetCheck runs; if there is no calibration, a dialog offers to calibrate or to play anyway;
 * if it is denied, a dialog points to settings. playNetCheck then plays at once in one network
 * state, asks for confirmation in another and shows a toast otherwise. The three dialogs share the
 * dialog_notice layout and are kept in fields so their button handlers can dismiss them.
 */
package cn.calrivel.app.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.mob.tools.utils.Strings;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class ReviewAdapter extends BaseAdapter<VideoListBean> {

    public ReviewAdapter() {

        super(R.layout.item_review_video);

    }



    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, final VideoListBean item) {
        // The listener is set on every bind, so a recycled row starts playback of the bean it now
        // shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPerssion(item);
            }
        });
        helper.setText(R.id.tv_video_name, item.getTitle());
        GlideUtils.displayImage(item.getImage(), helper.getView(R.id.iv_video));
    }

    private void playPerssion(final VideoListBean item) {
        // mContext must be an Activity, because it is cast for RxPermissions here. The permission
        // result comes back as a single Boolean in the Action1 callback.
        RxPermissions permissions = new RxPermissions((Activity) mContext);
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean permission) {
                        if (permission) {//已授权
                            if (OpenGLUtils.hasCalibration(mContext)) {
                                //播放三维视频
                                playNetCheck(item);
                            } else {//未矫正提示矫正
                                activeDia(item);
                            }
                        } else {
                            //进行跳转
                            cameradiaShow();
                        }
                    }
                });
    }

    /**
     * 提示激活
     */
    Dialog activeDialog;

    /**
     * A new dialog is built on each call and replaces the previous one in activeDialog. The button
     * labelled "later" dismisses the dialog and plays without calibrating. The button labelled
     * "now" opens CalibrationV3Activity and does not play. Neither the back key nor an outside
     * touch closes the dialog, so the user must press one of the two buttons.
     */
    private void activeDia(final VideoListBean item) {
        View activeV = View.inflate(mContext, R.layout.dialog_notice, null);
        activeDialog = new Dialog(mContext, R.style.dialog);
        activeDialog.setContentView(activeV);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button activeBut = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button activeClcel = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        // Only the second text line is used, and the title line is hidden.
        tv1.setVisibility(View.GONE);
        tv2.setText(R.string.proofreading_before);
        activeBut.setText(R.string.setting_later);
        activeClcel.setText(R.string.tonow);
        activeBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeDialog.dismiss();
                playNetCheck(item);
            }
        });
        activeClcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(mContext, CalibrationV3Activity.class);
                mContext.startActivity(intent);
            }
        });
        activeDialog.show();
    }


    private void playNetCheck(VideoListBean item) {
        // getNetState returns a status code. Only 111115 and 111116 lead to playback; any other
        // value shows the checkbet_word toast and plays nothing.
        int play_check;//播放时网络
        play_check = getNetState(mContext);
        if (play_check == 111115) {  //WiFi连接
            playbtnMethod(item);
        } else if (play_check == 111116) { //手机网络流量连接
            gprDia(item);
        } else {
            ToastUtils.showT(mContext, Strings.getString(R.string.checkbet_word));
        }
    }

    /**
     * Starts the 3D player in online mode, passing the video's download URL as urlOrPath and its
     * title as playName.
     */
    private void playbtnMethod(VideoListBean item) {
        // 3D视频在线播放
        long currenttime =System.currentTimeMillis();
        Intent intent = new Intent(mContext, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType","online");
        intent.putExtra("urlOrPath",item.getDownloadUrl());
        intent.putExtra("playName", item.getTitle());
        mContext.startActivity(intent);
    }


    /**
     * 移动网络在线播放提示
     */
    Dialog gprDialog;

    /**
     * This dialog is shown on the mobile data path. Confirm starts playback and then dismisses the
     * dialog, while cancel only dismisses it. As in activeDia, a fresh dialog replaces gprDialog
     * on each call, and the back key or an outside touch cannot cancel it.
     */
    private void gprDia(final VideoListBean item) {
        View gprV = View.inflate(mContext, R.layout.dialog_notice, null);

        gprDialog = new Dialog(mContext, R.style.dialog);
        gprDialog.setContentView(gprV);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button gprBut = (Button) gprDialog.findViewById(R.id.notice_yesbtn);
        Button gprClcel = (Button) gprDialog.findViewById(R.id.notice_canclebtn);
        TextView gprTv1 = (TextView) gprDialog.findViewById(R.id.notice_tv1);
        TextView gprTv2 = (TextView) gprDialog.findViewById(R.id.notice_tv2);

        gprBut.setText(Strings.getString(R.string.confirm));
        gprClcel.setText(Strings.getString(R.string.cancel));
        gprTv1.setText(Strings.getString(R.string.notifications));
        gprTv2.setText(Strings.getString(R.string.Word_gprdownload));
        gprBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbtnMethod(item);
                gprDialog.dismiss();
            }
        });
        gprClcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
    }

    /**
     * 相机未授权提示
     */
    Dialog goSetcameraDialog;

    /**
     * Unlike the other two dialogs, this one is built once and then reused. Later denials only
     * show it again, and only when it is not already showing, so repeated taps never stack copies.
     */
    @SuppressLint("WrongConstant")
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
     * Builds and shows the camera dialog and stores it so cameradiaShow can reuse it. Its confirm
     * button calls toSet with the context before dismissing, and cancel only dismisses.
     */
    @SuppressLint("WrongConstant")
    public void goSetCameraDia() {
        View v = View.inflate(mContext, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(mContext, R.style.dialog);
        goSetcameraDialog.setContentView(v);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        Button yesBut = (Button) goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button cancelBut = (Button) goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView textView1 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView textView2 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);
        yesBut.setText(Strings.getString(R.string.setting));
        cancelBut.setText(Strings.getString(R.string.cancel));
        textView1.setText(Strings.getString(R.string.notifications));
        textView2.setText(Strings.getString(R.string.Word_noticecamera));
        yesBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSet(mContext);
                goSetcameraDialog.dismiss();
            }
        });
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetcameraDialog.dismiss();
            }
        });
        goSetcameraDialog.show();
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // from its old parent before the holder wraps it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return super.createBaseViewHolder(view);
    }
}
