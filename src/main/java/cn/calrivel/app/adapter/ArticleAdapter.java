/*
 * Binds a feed of InfosBean posts into item_article rows, and for each item shows an image grid, a
 * video cover with a play button, or neither, depending on which of its video and images strings
 * are empty. A tap on play runs a fixed chain: a camera permission request, then a calibration
 * check, then a network-state check. Each step can divert into a notice dialog before the online
 * player activity starts. After launching playback, the adapter posts message 10001 carrying the
 * item to the handler given at construction, if that handler is non-null. The three dialogs all
 * inflate dialog_notice and are kept in fields so their button listeners can dismiss them.
 */
package cn.calrivel.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.entity.ImageBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.GsonUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.HeadIcon;
import cn.calrivel.app.widget.SaveDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.Strings;
import com.previewlibrary.GPreviewBuilder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ArticleAdapter extends BaseAdapter<InfosBean> {

    private static final int PLAYER_NUMBER = 6;
    String authorId;
    String emojicontent;
    String phoneNum;
    String videoId1;
    /**
     * May be null; playbtnMethod checks for null before posting, so passing no handler only drops
     * the playback notification.
     */
    private Handler mHandler;
    private boolean iscollectpage;

    public ArticleAdapter(Handler handler, boolean iscollectpage) {
        super(R.layout.item_article);
        this.mHandler = handler;
        this.iscollectpage = iscollectpage;
    }

    /**
     * setCompoundDrawables draws a drawable only within bounds already set on it, so setBounds to
     * the intrinsic size must run first or the praise icon would not appear.
     */
    public void refreshPraise(TextView textView, boolean isPraise) {
        Drawable drawable = ContextCompat.getDrawable(mContext, isPraise ? R.drawable.video_like : R.drawable.likes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder helper, final InfosBean item) {
        GlideUtils.displayCircleImage(
                item.getSpaceVo().getAvatar(),
                (ImageView) helper.getView(R.id.iv_head_icon)
        );
        ((HeadIcon) helper.getView(R.id.iv_head_icon)).setUid(item.getSpaceVo().getUid());
        // The anonymous TypeToken subclass keeps the generic List<ImageBean> type, so Gson builds
        // ImageBean objects instead of untyped maps.
        Type type = new TypeToken<List<ImageBean>>() {
        }.getType();
        List<ImageBean> list;
        List<ImageBean> datas;
        // isvideo is true when the item has no video string, and isimage is true when it has no
        // images string; the branches below read them in that sense.
        boolean isvideo = StringUtils.isEmpty(item.getVideo());
        boolean isimage = StringUtils.isEmpty(item.getImages());
        // The delete control shows only for a logged-in user whose space id equals the post's
        // author uid; because && short-circuits, getUserBean is not consulted when logged out. The
        // child click listeners hand taps on these ids to the host's item-child click handler.
        helper.setText(R.id.tv_name, item.getSpaceVo().getNickname())
                .setText(R.id.tv_time, StringUtils.formatReportTime(item.getCreateTime()))
                .setGone(R.id.tv_delete, UserHelper.isLogin() && UserHelper.getUserBean().getSpace().getId().equals(item.getSpaceVo().getUid()))
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.rv_images, isvideo && !isimage)
                .setText(R.id.tv_commentNum, item.getCommentNum() + "")
                .setText(R.id.tv_praiseNum, item.getPraiseNum() + "")
                .setText(R.id.tv_playNum_square, item.getVideoPlays() + "")
                .addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_praiseNum)
                .addOnClickListener(R.id.tv_commentNum)
                .addOnClickListener(R.id.iv_click);
        refreshPraise(helper.getView(R.id.tv_praiseNum), item.isPraise());


        // Rows are recycled, so every branch below sets the visibility of the frame, the play
        // button and the cover together; otherwise a row could keep the state of the item it
        // showed before.
        final FrameLayout frameLayout = helper.getView(R.id.frameLayout);
        //视频播放
        final ImageView playBtn = helper.getView(R.id.splayer_button);
        //视频图片
        ImageView imageView = helper.getView(R.id.Square_imgiv);
        // This is the images-only case: there is no video string, but there is an images string.
        if (isvideo&&!isimage) {
            RecyclerView recyclerView = helper.getView(R.id.rv_images);
            frameLayout.setVisibility(View.GONE);
            playBtn.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            list = GsonUtils.fromJson(
                    item.getImages(),
                    type
            );
            // Entries with blank urls are dropped. If none remain, the grid is hidden and binding
            // ends here, so a list like [{url:""}] shows no grid at all.
            datas = new ArrayList<>();
            for (ImageBean imageBean : list) {
                if (!TextUtils.isEmpty(imageBean.getUrl()))
                    datas.add(imageBean);
            }
            if (datas.isEmpty()) {
                helper.setGone(R.id.rv_images, false);
                return;
            }
            // The column count is the image count capped at 3: two images give 2 columns, and five
            // images give 3 columns over two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(
                    mContext,
                    datas.size() <= 3 ? datas.size() : 3
            ));
            // A new inner adapter is built on every bind and closes over datas, so preview indexes
            // line up with the filtered list, not the raw JSON.
            recyclerView.setAdapter(new BaseAdapter<ImageBean>(R.layout.item_simple_image, datas) {
                @Override
                protected void convert(BaseViewHolder helper, final ImageBean item) {
                    GlideUtils.displayRoundImage(
                            item.url,
                            (ImageView) helper.getView(R.id.iv),
                            R.dimen.dp_5
                    );
                    // The preview opens on the whole filtered list at the tapped cell's current
                    // layout position. The cast requires the adapter's context to be an Activity.
                    helper.itemView.setOnClickListener(v -> GPreviewBuilder.from((Activity) mContext)
                            .setData(datas)
                            .setCurrentIndex(helper.getLayoutPosition())
                            .setSingleFling(true)
                            .setDrag(false)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start()
                    );
                    // Returning true consumes the long press, so the tap listener above does not
                    // also open the preview.
                    helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            new SaveDialog(mContext,item.url);
                            return true;
                        }
                    });

                }
            });
        } else if (!isvideo) {
            // This is the video case. The video string itself is passed to the image loader as the
            // cover source.
            frameLayout.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);

            GlideUtils.displayRoundImage(item.getVideo(), imageView,R.dimen.dp_5);
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback never starts directly from the tap; it always goes through the
                    // permission chain first.
                    playPerssion(item);



                }
            });

        } else if (isvideo&&isimage) {
            // With neither a video nor images, the whole media area stays hidden.
            frameLayout.setVisibility(View.GONE);
            playBtn.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * The RxPermissions request needs an Activity, so mContext is cast. The callback gets true
     * only when CAMERA is granted. A granted and calibrated device goes on to the network check, a
     * granted but uncalibrated one gets activeDia, and a denial shows the camera-settings dialog.
     */
    private void playPerssion(InfosBean item) {
        RxPermissions rxPermissions = new RxPermissions((Activity)mContext);
        Log.e("info", "playPerssion......");
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Log.e("info", "call......");
                            boolean isJiaoZhun = OpenGLUtils.hasCalibration(mContext);
                            Log.i("info", "isJiaoZhun " + isJiaoZhun);
                            if (isJiaoZhun) {
                                playNetCheck(item);
                            } else {
                                activeDia(item);
                            }
                        } else {
                            cameradiaShow();
                        }
                    }


                });
    }


    /**
     * A new dialog is created on each activeDia call; the field holds only the most recent one.
     */
    Dialog activeDialog;

    private void activeDia(final InfosBean resoursebean) {
        View activeView = View.inflate(mContext, R.layout.dialog_notice, null);
        activeDialog = new Dialog(mContext, R.style.dialog);
        activeDialog.setContentView(activeView);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button yeslayout = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button nolayout = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView noticetView1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView noticetView2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);

        // The first text line is hidden, so only the calibration message shows.
        noticetView1.setVisibility(View.GONE);

        noticetView2.setText(R.string.proofreading_before);


        yeslayout.setText(R.string.setting_later);

        nolayout.setText(R.string.proofreading_immediately);
        // This button skips calibration and goes on to the network check for the same item.
        yeslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();

                playNetCheck(resoursebean);

            }
        });
        // This button opens the calibration activity without starting playback; the user has to
        // tap play again afterwards.
        nolayout.setOnClickListener(new View.OnClickListener() {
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
     * getNetState returns a state code. One code plays at once, a second goes through the
     * confirmation dialog, and every other value shows the checkbet_word toast.
     */
    private void playNetCheck(final InfosBean resoursebean) {
        int isnet = getNetState(mContext);
        if (isnet == 111115) {
            playbtnMethod(resoursebean);
        } else if (isnet == 111116) {
            gprDia(resoursebean);
        } else {
            ToastUtils.showT(mContext, mContext.getString(R.string.checkbet_word));
        }
    }

    /**
     * The player activity receives the playback mode "online" and the video string as its source.
     */
    private void playbtnMethod(InfosBean obj) {
        long currentTimeMillis = System.currentTimeMillis();
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTimeMillis);

        Intent intent = new Intent(mContext, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", "online");
        intent.putExtra("urlOrPath", obj.getVideo());
        mContext.startActivity(intent);
        Log.e("onViewClicked: ", "点击成功");

        if (mHandler != null) {
            // what = 10001 lets the handler recognise this event, and obj carries the played item.
            Message msg = new Message();
            msg.what = 10001;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    Dialog gprDialog;

    /**
     * This dialog asks for confirmation before playback under the second network state. Confirm
     * plays and then dismisses; cancel only dismisses.
     */
    private void gprDia(InfosBean item) {
        View activeView = View.inflate(mContext, R.layout.dialog_notice, null);
        gprDialog = new Dialog(mContext, R.style.dialog);
        gprDialog.setContentView(activeView);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button yeslayout = (Button) gprDialog.findViewById(R.id.notice_yesbtn);
        Button nolayout = (Button) gprDialog.findViewById(R.id.notice_canclebtn);
        TextView noticetView1 = (TextView) gprDialog.findViewById(R.id.notice_tv1);
        TextView noticetView2 = (TextView) gprDialog.findViewById(R.id.notice_tv2);
        yeslayout.setText(Strings.getString(R.string.confirm));
        nolayout.setText(Strings.getString(R.string.cancel));
        noticetView1.setText(Strings.getString(R.string.notifications));
        noticetView2.setText(Strings.getString(R.string.Word_gprdownload));
        yeslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbtnMethod(item);
                gprDialog.dismiss();

            }
        });
        nolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gprDialog.dismiss();

            }
        });
        gprDialog.show();
        gprDialog.getWindow().getAttributes();
    }

    /**
     * Built lazily, then kept and reused by cameradiaShow.
     */
    Dialog goSetcameraDialog;
    /**
     * The first denial builds the dialog. Later denials reshow the cached one only if it is not
     * already visible, so repeated denials never stack dialogs.
     */
    public void cameradiaShow() {
        if (goSetcameraDialog != null) {
            if (!goSetcameraDialog.isShowing())
                goSetcameraDialog.show();

        } else {
            goSetCameraDia();
        }
    }

    /**
     * Each call builds and shows a fresh dialog and replaces the cached one. Both buttons dismiss
     * it; confirm first calls toSet with the context.
     */
    public void goSetCameraDia() {
        View activeView = View.inflate(mContext, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(mContext, R.style.dialog);
        goSetcameraDialog.setContentView(activeView);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        Button yeslayout = (Button) goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button nolayout = (Button) goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView noticetView1 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView noticetView2 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);
        yeslayout.setText(Strings.getString(R.string.setting));
        nolayout.setText(Strings.getString(R.string.cancel));
        noticetView1.setText(Strings.getString(R.string.notifications));
        noticetView2.setText(Strings.getString(R.string.Word_noticecamera));
        yeslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSet(mContext);
                goSetcameraDialog.dismiss();

            }
        });
        nolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goSetcameraDialog.dismiss();

            }
        });
        goSetcameraDialog.show();
        goSetcameraDialog.getWindow().getAttributes();
    }
}
