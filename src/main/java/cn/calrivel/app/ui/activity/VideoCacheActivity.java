/*
 * Lists the EyesMission downloads known to RxDownload in a RecyclerView, with swipe-to-delete. A
 * tap either plays the item's finished file or starts its download. For playback, the file path
 * and tag go in a Bundle to MyHandler on a fresh HandlerThread, which posts setCamera back to the
 * UI thread. setCamera asks for camera permission. If granted, it opens the player, or offers
 * calibration first through activeDia when none is stored. If denied, it shows the settings dialog
 * through diaShow. refresh loads every mission and replaces the adapter's rows.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.http.EyesMission;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.utils.DataCleanManagerUtil;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.mob.MobSDK;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;

public class VideoCacheActivity extends BaseActivity {
    /**
     * Rows are EyesMission items; refresh replaces them and delete removes them.
     */
    BaseItemDraggableAdapter<EyesMission, BaseViewHolder> adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    List<Consumer<Status>> consumers = new ArrayList<>();
    /**
     * Cleared and refilled on every refresh, so repeated refreshes do not duplicate rows.
     */
    List<EyesMission> eyesMissions = new ArrayList<>();

    RxPermissions rxPermissions;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_video_cache;
    }

    @Override
    protected void init() {
        rxPermissions = new RxPermissions(VideoCacheActivity.this);
        setTitle(getString(R.string.video_cache));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; refresh at the end of init fills it.
        adapter = new BaseItemDraggableAdapter<EyesMission, BaseViewHolder>(R.layout.item_video_cache, null) {


            @Override
            public void onItemSwiped(RecyclerView.ViewHolder holder) {
                if (mOnItemSwipeListener != null && itemSwipeEnabled) {
                    mOnItemSwipeListener.onItemSwiped(holder, getViewHolderPosition(holder));
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, EyesMission item) {
                GlideUtils.displayImage(item.getImage(), (ImageView) helper.getView(R.id.iv_icon));
                // The row title is the mission tag, and the size text is the total size formatted
                // by DataCleanManagerUtil.
                helper.setText(R.id.tv_title, item.getTag()).setText(R.id.tv_size, DataCleanManagerUtil.getFormatSize(item.getTotalSize()));
            }
        };
        adapter.bindToRecyclerView(recyclerView);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        // 开启滑动删除
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.LEFT);
        adapter.enableSwipeItem();

        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // pos is the adapter position of the swiped row, passed on so delete can remove
                // that row.
                delete(pos);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });

        // Shown when the adapter has no rows, for example when refresh finds no EyesMission.
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        VideoCacheActivity activity = VideoCacheActivity.this;
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // The Maybe from file() either succeeds with a File, which leads to playback, or
            // errors, which starts the download instead.
            RxDownload.INSTANCE.file((Mission) activity.adapter.getData().get(i)).subscribe(new MaybeObserver<File>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(File file) {
                    Log.e("onSuccess111", "" + activity.adapter.getData().get(i));
                    // Concatenating with "" gives File.toString(), the file's path.
                    String videoFileName = file + "";
                    // The tag is passed as "name" and becomes the player's title.
                    String email = activity.adapter.getData().get(i).getTag();

                    // A new HandlerThread is started on every successful tap; MyHandler quits its
                    // looper once the message has been handled.
                    HandlerThread sendThread = new HandlerThread("handlerThread");
                    sendThread.start();
                    // The message goes to MyHandler on the background looper, which hands
                    // setCamera() to the main thread, since it may show a dialog there.
                    Message msg = new MyHandler(sendThread.getLooper()).obtainMessage();
                    Bundle b = new Bundle();// 存放数据
                    b.putString("file", videoFileName);
                    b.putString("name", email);
                    msg.setData(b);
                    msg.sendToTarget();
                    // Shown right after the message is sent, before setCamera has run on the UI
                    // thread.
                    Toast.makeText(activity, getString(R.string.download_complete), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onError(Throwable e) {


                    // On error, the same mission is started in RxDownload, and the user is told it
                    // is downloading.
                    RxDownload.INSTANCE.start((Mission) activity.adapter.getData().get(i));
                    ToastUtils.showT(activity, getString(R.string.downloading));
                    Log.e("视频缓存", "在下载中");
                }

                @Override
                public void onComplete() {

                }
            });


        });
        refresh();


    }

    /**
     * i is the position captured at swipe time. The row has been swiped off screen but is still in
     * the adapter's data.
     */
    private void delete(int i){
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirm_deleting))
                .setOnCancelListener(dialog1 -> adapter.notifyDataSetChanged())
                .setNegativeButton(getString(R.string.cancel), (dialog1, which) -> {
                    dialog1.dismiss();
                    // Cancel redraws the list as well, bringing the swiped row back.
                    adapter.notifyDataSetChanged();
                })
                .setPositiveButton(getString(R.string.confirm), (dialog1, which) -> {
                    EyesMission eyesMission = adapter.getData().get(i);
                    // Both RxDownload calls are subscribed with no callbacks, so their results and
                    // errors are not observed here.
                    RxDownload.INSTANCE.delete(eyesMission, true).toObservable().subscribe();
                    RxDownload.INSTANCE.clear(eyesMission).subscribe();
                    // The row is removed right away, without waiting for the delete and clear
                    // calls to finish.
                    adapter.remove(i);
                    dialog1.dismiss();
                })
                .show();
    }

    /**
     * Runs on the HandlerThread's looper and reads "file" and "name" from the message Bundle.
     */
    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String path = b.getString("file");
            String email = b.getString("name");
            // setCamera is moved to the UI thread because it requests permissions, starts
            // activities and shows dialogs.
            runOnUiThread(() -> setCamera(path, email));
            // Quits the looper after one message, so each tap's HandlerThread ends once its
            // message is handled.
            getLooper().quit();
        }
    }


    /**
     * path is the local file to play, and fileTitle is shown as its name.
     */
    public void setCamera(String path, String fileTitle) {
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // aBoolean is true only when the camera permission is granted.
                        if (aBoolean) {
                            //已经允许权限了
                            if (OpenGLUtils.hasCalibration(MobSDK.getContext())) {
                                // Passes the same "playType", "urlOrPath" and "playName" extras as
                                // activeDia's "setting later" button.
                                Intent intent = new Intent(MobSDK.getContext(), PlayVideoBrarelioActivity.class);
                                intent.putExtra("playType", "local");
                                intent.putExtra("urlOrPath", path);
                                intent.putExtra("playName", fileTitle);
                                startActivity(intent);
                            } else {
                                activeDia(path, fileTitle);
                            }
                        } else {
                            //没有允许所需权限，需要重新申请
                            diaShow();
                        }
                    }

                });
    }

    Dialog activeDialog;

    /**
     * Builds a new dialog on every call and keeps only the latest one in activeDialog. The dialog
     * can be left only through its two buttons, since outside taps and back are disabled.
     */
    private void activeDia(String path, String fileTitle) {
        Log.e("activeDia", "成功进来");
        View inflate = View.inflate(VideoCacheActivity.this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(VideoCacheActivity.this, R.style.dialog);
        activeDialog.setContentView(inflate);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button noticeYesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button noticeCanclebtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView noticeTv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView noticeTv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        // Only the second text line is used, and the buttons are relabelled for this choice.
        noticeTv1.setVisibility(View.GONE);
        noticeTv2.setText(R.string.proofreading_before);
        noticeYesbtn.setText(R.string.setting_later);
        noticeCanclebtn.setText(R.string.proofreading_immediately);
        noticeYesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button labelled "setting later" plays the video without calibration.
                activeDialog.dismiss();
                Intent intent = new Intent(MobSDK.getContext(), PlayVideoBrarelioActivity.class);
                intent.putExtra("playType", "local");
                intent.putExtra("urlOrPath", path);
                intent.putExtra("playName", fileTitle);
                startActivity(intent);
            }
        });
        noticeCanclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button labelled "proofreading immediately" opens calibration and does not
                // start playback.
                activeDialog.dismiss();
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);

            }
        });
        activeDialog.show();
    }

    /**
     * 判断用户有没有还没允许过权限
     */
    Dialog goSetcameraDialog;

    /**
     * Builds the dialog only the first time; later calls reshow it only when it is hidden, so it
     * never stacks.
     */
    private void diaShow() {
        if (goSetcameraDialog != null) {
            if (!goSetcameraDialog.isShowing()) {
                goSetcameraDialog.show();
            }
        } else {
            goSetCameraDia();
        }
    }

    @Override
    public void goSetCameraDia() {
        // Built from this activity.
        View inflate = View.inflate(VideoCacheActivity.this, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(VideoCacheActivity.this, R.style.dialog);
        goSetcameraDialog.setContentView(inflate);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        // Like activeDialog, it closes only through its buttons.
        goSetcameraDialog.setCancelable(false);
        Button noticeYesbtn = (Button) goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button noticeCanclebtn = (Button) goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView noticeTv1 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView noticeTv2 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);
        noticeYesbtn.setText(getString(R.string.setting));
        noticeCanclebtn.setText(getString(R.string.cancel));
        noticeTv1.setText(getString(R.string.notifications));
        noticeTv2.setText(getString(R.string.Word_noticecamera));
        noticeYesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls toSet before dismissing.
                toSet();
                goSetcameraDialog.dismiss();
            }
        });
        noticeCanclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goSetcameraDialog.dismiss();

            }
        });
        goSetcameraDialog.show();
        WindowManager.LayoutParams layoutParams = goSetcameraDialog.getWindow().getAttributes();
        goSetcameraDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Fetches every mission through IoMainTransformer, keeps only EyesMission instances and hands
     * the list to the adapter.
     */
    private void refresh() {
        VideoCacheActivity activity = VideoCacheActivity.this;
        RxDownload.INSTANCE.getAllMission().toObservable()
                .compose(IoMainTransformer.create())
                .subscribe((missions -> {
                    activity.eyesMissions.clear();
                    //将list转化为activity.eyesMissions
                    for (Mission mission : missions) {
                        if (mission instanceof EyesMission) {
                            EyesMission vlocalMission = (EyesMission) mission;
                            activity.eyesMissions.add(vlocalMission);
                            // Calls create with false for each kept mission and subscribes with no
                            // callbacks.
                            RxDownload.INSTANCE.create(mission,false).subscribe();
                        }
                    }

                    // Replaces the adapter's rows with the rebuilt list; an empty list shows the
                    // empty view.
                    activity.adapter.setNewData(activity.eyesMissions);
                }));
    }


}
