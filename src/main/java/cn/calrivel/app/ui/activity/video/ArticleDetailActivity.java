/*
 * Shows one post passed in the intent as an InfosBean: it reloads the post from the server and
 * fills in the author header, the text, and either an image grid or a video cover. Below that, a
 * three-tab layout lists reposts, comments and likes in one shared RecyclerView. Each tab has its
 * own adapter and page counter. Load-more callbacks advance the counter, and a failed request
 * steps it back. Each successful reload runs refreshUI, which resets the comment and like pages
 * and requests the first comment page. A global layout listener tracks the soft keyboard: it shows
 * the reply bar and pads the content, and clears the reply target when the keyboard hides. Video
 * playback first requests the camera permission, then checks calibration and the network type, and
 * only then opens the player. Every finish posts a RefreshSquareEvent.
 */
package cn.calrivel.app.ui.activity.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.ArticleCommentAdapter;
import cn.calrivel.app.adapter.BaseAdapter;
import cn.calrivel.app.adapter.ForwardingAdapter;
import cn.calrivel.app.adapter.PraiseAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.bean.SpaceCommentBean;
import cn.calrivel.app.bean.TransmitBean;
import cn.calrivel.app.entity.ImageBean;
import cn.calrivel.app.event.RefreshSquareEvent;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.PublishActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.GsonUtils;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.ui.UIUtils;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.app.widget.HeadIcon;
import cn.calrivel.app.widget.SaveDialog;
import cn.calrivel.app.widget.popupwindow.SelectPopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.previewlibrary.GPreviewBuilder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ArticleDetailActivity extends BaseActivity {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_article_detail)
    TextView tvArticleDetail;
    @BindView(R.id.iv_head_icon)
    HeadIcon ivHeadIcon;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_likes)
    TextView tvLikes;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Original padding of the content view, captured once in initCommentView. It is restored when
     * the keyboard hides and used as the base when the keyboard shows.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    ForwardingAdapter forwardingAdapter;
    private PraiseAdapter praiseAdapter;
    ArticleCommentAdapter commentAdapter;
    /**
     * One-based page numbers, one per tab. Load-more listeners increment them, and each fetch's
     * error handler decrements them again, but never below 1, so a retry asks for the same page.
     * Reloads of the comment and like lists set them back to 1.
     */
    private int commentPage = 1;
    private int praisePage = 1;
    private int transmitPage = 1;
    /**
     * Reply target for the next comment. When both are null, comment() posts on the article
     * itself. They are set by a comment's iv_report button and cleared whenever the keyboard
     * layout listener sees the keyboard hidden.
     */
    private String commentId;
    private String chidId;
    private String commentNickName;
    /**
     * Taken from the intent and later replaced by the copy fetched in getInfosBean. Its id is read
     * at once by init, so the intent must carry this extra.
     */
    private InfosBean infosBean;
    /**
     * Read from the "click" extra; when true, the comments tab is selected and shown first instead
     * of reposts.
     */
    private boolean isclick = false;
    /**
     * goSetcameraDialog is created once and reused by cameradiaShow. gprDialog and activeDialog
     * are built anew on each call to gprDia and activeDia.
     */
    Dialog goSetcameraDialog, gprDialog, activeDialog;
    String videoId1, emojicontent, authorId,phoneNum;
    private static final int PLAYER_NUMBER = 6;


    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.acsplayer_button)
    ImageView acsplayer_button;
    @BindView(R.id.acSquare_imgiv)
    ImageView acSquare_imgiv;
    @BindView(R.id.acframeLayout)
    FrameLayout acframeLayout;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_article_detail;
    }

    /**
     * Extras are read before the super call, so infosBean and isclick are already set when the
     * base class continues initialisation.
     */
    @Override
    protected void initializationData(Intent intent) {
        infosBean = (InfosBean) intent.getSerializableExtra(InfosBean.class.getSimpleName());
        isclick = intent.getBooleanExtra("click",false);
        super.initializationData(intent);
    }

    /**
     * The event is posted on every way out of this screen, including the finish after opening
     * PublishActivity and the finish triggered by the popup's delete flag.
     */
    @Override
    public void finish() {
        EventBus.getDefault().post(new RefreshSquareEvent());
        super.finish();
    }

    /**
     * refreshUI, reached through getInfosBean's reply, uses praiseAdapter and commentAdapter,
     * which initTab creates further down. The code therefore relies on that reply being delivered
     * after init has returned.
     */
    @Override
    protected void init() {
        setTitle(getString(R.string.details));
        addPlayNum();
        getInfosBean();
        // The popup receives the post. Its isdelete flag is checked on each menu tap, and when set
        // the activity finishes, although showAsDropDown still runs on that tap.
        SelectPopupWindow window = new SelectPopupWindow(this, infosBean);
        // While the popup is open the menu icon is articel_menu; the dismiss listener below
        // switches it back to articel_unmenu.
        setMenu(R.drawable.articel_unmenu, view -> {
            if (window.isdelete) {
                Log.e("init111", "删除" + window.isdelete);
                finish();
            }
            window.showAsDropDown(view);
            setMenu(R.drawable.articel_menu);
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setMenu(R.drawable.articel_unmenu);
            }
        });
        initTab();
        initCommentView();
        // Only the repost list is fetched here. The first comment page is fetched by refreshUI,
        // and the like list starts from the post's own getPraiseList().
        getTransmit();
    }

    /**
     * Also called after a follow toggle so the header reflects the server's new state. Each
     * successful reply replaces infosBean and rebuilds the whole UI through refreshUI.
     */
    public void getInfosBean() {
        doHttp(SpaceInfoServices.class)
                .infoById(infosBean.getId())
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                    // A failed reply carries no post, so the shown one stays.
                    if (model.isSuccess() && model.getData() != null) {
                        infosBean = model.getData();
                        refreshUI();
                    }
                }, Throwable::printStackTrace);
    }

    private void addPlayNum() {
        /**
         * 增加动态播放量
         */
        doHttp(SpaceInfoServices.class).addPlays(infosBean.getId()).compose(IoMainTransformer.create(this)).subscribe(model -> { }, Throwable::printStackTrace);
    }

    /**
     * -100 marks "not yet measured". After that it holds the smallest gap seen between the root
     * height and the visible frame's bottom, which is taken as the inset present without a
     * keyboard.
     */
    private int lowDiff = -100;

    /**
     * Wires the reply bar to the keyboard and the send action. The layout listener fires on every
     * layout pass of the window, not only when the keyboard changes.
     */
    private void initCommentView() {
        View decorView = getWindow().getDecorView();
        View view = findViewById(android.R.id.content);
        // 获取 View 的默认padding值
        paddingLeft = view.getPaddingLeft();
        paddingTop = view.getPaddingTop();
        paddingRight = view.getPaddingRight();
        paddingBottom = view.getPaddingBottom();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // 计算出可见屏幕的高度
            int displayHeight = rect.bottom;
            // Height of the window area below the visible frame. For example, a root height of
            // 2000 with a visible bottom of 1880 gives 120 with no keyboard, and a visible bottom
            // of 1100 gives 900 with the keyboard up.
            int bottom = getWindow().getDecorView().getRootView().getHeight() - displayHeight;
            if (lowDiff == -100) {
                lowDiff = bottom;
            }
            lowDiff = Math.min(lowDiff, bottom);
            // 弹起的键盘高度
            if (bottom > 200) {
                //键盘显示了
                if (view.getPaddingBottom() != bottom) {
                    // lowDiff is subtracted so the permanent inset is not padded twice. With the
                    // numbers above (lowDiff 120, bottom 900), the content gets its original
                    // bottom padding plus 780.
                    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + bottom - lowDiff);
                    rlReply.setVisibility(View.VISIBLE);
                }
            } else {
                //键盘收起了
                rlReply.setVisibility(View.GONE);
                // Clearing the target here means that, once the keyboard closes, the next send
                // goes to the post unless a comment's reply button is tapped again.
                commentId = null;
                commentNickName = null;
                if (view.getPaddingBottom() != 0) {
                    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }
        });
        // Only the IME send action is consumed (returns true), even when the text is empty. Other
        // actions return false and keep their default handling.
        etReply.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!StringUtils.isEmpty(etReply.getText().toString().trim())) {
                    // The trimmed text is sent together with whatever commentId and
                    // commentNickName hold at this moment.
                    comment(etReply.getText().toString().trim(), infosBean.getId());
                } else {
                    Toast.makeText(this, getString(R.string.please_enter_comment), Toast.LENGTH_LONG).show();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Tab order is repost, comment, liked (positions 0, 1, 2). The onTabSelected switch,
     * refreshTab and relayoutTab all depend on these positions.
     */
    private void initTab() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.repost));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.comment));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.liked));
        //点赞
        praiseAdapter = new PraiseAdapter();
        praiseAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_like_yet)));
        // All three load-more listeners are bound to the same recyclerView. Each one only advances
        // its own page counter and calls its own fetch.
        praiseAdapter.setOnLoadMoreListener(() -> {
            praisePage++;
            getPraise();
        }, recyclerView);
        praiseAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        praiseAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        //评论
        commentAdapter = new ArticleCommentAdapter(this);
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_report:
                    if (!UserHelper.isLogin()) {
                        Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                        startActivity(LoginActivity.class);
                        return;
                    }
                    // Showing the keyboard makes the layout listener reveal rlReply. The target id
                    // and nickname are stored from the item at the tapped position.
                    UIUtils.showSoftInput(this);
                    commentId = commentAdapter.getItem(position).getId();
                    commentNickName = commentAdapter.getItem(position).getNickname();
                    etReply.requestFocus();
                    break;
                case R.id.tv_praise:
                    // The position is passed along, and praiseComment updates whatever item sits
                    // at that position when the reply arrives.
                    praiseComment(infosBean.getId(), commentAdapter.getItem(position).getId(), position);
                    break;
            }
        });
        forwardingAdapter = new ForwardingAdapter();
        forwardingAdapter.setOnLoadMoreListener(() -> {
            transmitPage++;
            getTransmit();
        }, recyclerView);
        commentAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_comment_yet)));
        commentAdapter.setOnLoadMoreListener(() -> {
            commentPage++;
            getComment();
        }, recyclerView);
        commentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        forwardingAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        commentAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        forwardingAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_repost_yet)));

        // The list never scrolls itself, and nested scrolling and focus are off, so scrolling is
        // left to the surrounding layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // tabLayout.getTabAt(1) exists only because the three tabs were added above. Selecting it
        // before the listener is registered means no listener fires, so the adapter is set
        // directly.
        if(isclick){
            tabLayout.getTabAt(1).select();
            recyclerView.setAdapter(commentAdapter);
        }else{
            recyclerView.setAdapter(forwardingAdapter);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs only swaps adapters. Each adapter keeps its own data and paging
                // state, so no request is made on a switch.
                switch (tab.getPosition()) {
                    case 0:
                        recyclerView.setAdapter(forwardingAdapter);
                        break;
                    case 1:
                        recyclerView.setAdapter(commentAdapter);
                        break;
                    case 2:
                        recyclerView.setAdapter(praiseAdapter);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The server returns the comment's new like state as a Boolean. The count is then adjusted
     * locally: praiseNum 4 becomes 5 when true and 3 when false. Unsuccessful replies leave the
     * item untouched.
     */
    private void praiseComment(String id, String id1, int position) {
        doHttp(SpaceInfoServices.class)
                .praiseComment(id, id1)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (!model.isSuccess()) {
                        return;
                    }
                    SpaceCommentBean spaceCommentBean = commentAdapter.getItem(position);
                    spaceCommentBean.setIsPraise(model.getData());
                    spaceCommentBean.setPraiseNum(spaceCommentBean.getPraiseNum() + (model.getData() ? 1 : -1));
                    commentAdapter.notifyItemChanged(position);
                }, Throwable::printStackTrace);
    }

    /**
     * Rebuilds the header and media from infosBean and expects getSpaceVo() to be non-null. It
     * resets the comment and like pages, then refetches comment page 1, while the likes come
     * straight from the post.
     */
    private void refreshUI() {
        praiseAdapter.setNewData(infosBean.getPraiseList());
        praisePage = 1;
        commentPage = 1;
        getComment();
        ivHeadIcon.setUid(infosBean.getSpaceVo().getUid());
        GlideUtils.displayCircleImage(infosBean.getSpaceVo().getAvatar(), ivHeadIcon);
        tvName.setText(infosBean.getSpaceVo().getNickname());
        tvArticleDetail.setText(infosBean.getContent());
        tvTime.setText(StringUtils.formatReportTime(infosBean.getCreateTime()));
        // The image grid is shown only when the post has no video; a video post instead shows the
        // cover frame and play button.
        rvImages.setVisibility(StringUtils.isEmpty(infosBean.getVideo()) ? View.VISIBLE : View.GONE);
        if (StringUtils.isEmpty(infosBean.getVideo())) {
            acframeLayout.setVisibility(View.GONE);
            acSquare_imgiv.setVisibility(View.GONE);
            acsplayer_button.setVisibility(View.GONE);

            Type type = new TypeToken<List<ImageBean>>() {
            }.getType();
            // Images are stored as a JSON list of ImageBean. A null or empty result hides the
            // grid.
            List<ImageBean> images = GsonUtils.fromJson(infosBean.getImages(), type);
            if (images != null && !images.isEmpty()) {
                // Column count is the image count, capped at 3. Two images give two columns, and
                // five give three columns over two rows.
                rvImages.setLayoutManager(new GridLayoutManager(this, images.size() <= 3 ? images.size() : 3));
                rvImages.setAdapter(new BaseAdapter<ImageBean>(R.layout.item_simple_image, images) {
                    @Override
                    protected void convert(BaseViewHolder helper, ImageBean item) {
                        GlideUtils.displayRoundImage(item.url, (ImageView) helper.getView(R.id.iv), R.dimen.dp_5);
                        // Tapping opens the preview over the whole image list, starting at the
                        // tapped item's layout position.
                        helper.getView(R.id.iv).setOnClickListener(view -> GPreviewBuilder.from((Activity) mContext)
                                .setData(images)
                                .setCurrentIndex(helper.getLayoutPosition())
                                .setSingleFling(true)
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .start());

                        // Returning true consumes the long press, so the click preview does not
                        // also open.
                        helper.getView(R.id.iv).setOnLongClickListener(view -> {
                            new SaveDialog(mContext, item.url);
                            return true;
                        });
                    }
                });
            } else {
                rvImages.setVisibility(View.GONE);
            }
        } else {
            acframeLayout.setVisibility(View.VISIBLE);
            acSquare_imgiv.setVisibility(View.VISIBLE);
            acsplayer_button.setVisibility(View.VISIBLE);
            // The video URL itself is handed to the image loader as the cover source.
            GlideUtils.displayRoundImage(infosBean.getVideo(), acSquare_imgiv, R.dimen.dp_5);

            acsplayer_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPerssion(infosBean);
                }
            });
        }

        // Tab titles first take the post's own counts; later fetches overwrite each one with the
        // list's total.
        refreshTab(infosBean.getShareNum(), infosBean.getCommentNum(), infosBean.getPraiseNum());
        refreshPraise(infosBean.isPraise());

    }


    /**
     * Downloads the image synchronously on the calling thread, so it must not be called on the
     * main thread. The connection is closed once the stream is read. The bitmap is written as a
     * JPEG at quality 100 to one fixed file name in the external storage root, replacing any
     * earlier file. IOExceptions are printed and swallowed.
     */
    public void savePic(String strUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(strUrl);
            //获取连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            //使用IO流获取数据
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
//获取到的数据转化成bitmap对象
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                conn.disconnect();
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/132321.jpg");
            try (FileOutputStream outStream = new FileOutputStream(file)) {
//将bitmap存储为jpg格式的图片
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
//刷新流
                outStream.flush();
//关闭流
                outStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //相机权限处理
    private void playPerssion(InfosBean item) {
        // Camera permission gates playback. If granted, the next step depends on calibration; if
        // denied, cameradiaShow offers the settings dialog.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // If a calibration exists, playback goes straight to the network
                            // check; otherwise the user is first asked whether to calibrate.
                            boolean isJiaoZhun = OpenGLUtils.hasCalibration(ArticleDetailActivity.this);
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
     * A non-cancellable dialog forces a choice. The yes button, labelled "later", plays the video
     * anyway; the no button, labelled "now", opens CalibrationV3Activity without playing.
     */
    private void activeDia(InfosBean item) {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        final Button yesButton = activeDialog.findViewById(R.id.notice_yesbtn);
        Button noButton = activeDialog.findViewById(R.id.notice_canclebtn);
        TextView textView1 = activeDialog.findViewById(R.id.notice_tv1);
        TextView textView2 = activeDialog.findViewById(R.id.notice_tv2);

        textView1.setVisibility(View.GONE);
        textView2.setText(R.string.proofreading_before);
        yesButton.setText(R.string.setting_later);
        noButton.setText(R.string.tonow);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playNetCheck(item);

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                // The intent is built with MobSDK's context but started from this activity.
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);
            }
        });

        activeDialog.show();
        WindowManager.LayoutParams lay = activeDialog.getWindow().getAttributes();
    }

    /**
     * WiFi plays at once, a mobile network asks for confirmation first, and any other state only
     * shows a toast.
     */
    private void playNetCheck(InfosBean item) {
        int netType = getNetState();
        // 111115: WiFi, 111116: 移动网络
        if (netType == 111115) {
            playbtnMethod(item);
        } else if (netType == 111116) {
            gprDia(item);
        } else {
            ToastUtils.showT(this, getString(R.string.checkbet_word));
        }
    }

    /**
     * Opens the player in "online" mode with the video URL as urlOrPath.
     */
    private void playbtnMethod(InfosBean item) {

        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String createTime = format.format(currentTime);
        Intent playIntent = new Intent(this, PlayVideoBrarelioActivity.class);
        playIntent.putExtra("playType", "online");
        playIntent.putExtra("urlOrPath", item.getVideo());
        startActivity(playIntent);
        Log.e("onViewClicked: ", "点击成功");
    }

    /**
     * Confirmation shown on a mobile network. Confirm plays and then dismisses; cancel only
     * dismisses. It cannot be dismissed by Back or an outside touch.
     */
    private void gprDia(InfosBean item) {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        gprDialog = new Dialog(this, R.style.dialog);
        gprDialog.setContentView(view);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        final Button yesButton = gprDialog.findViewById(R.id.notice_yesbtn);
        Button noButton = gprDialog.findViewById(R.id.notice_canclebtn);
        TextView textView1 = gprDialog.findViewById(R.id.notice_tv1);
        TextView textView2 = gprDialog.findViewById(R.id.notice_tv2);
        yesButton.setText(getString(R.string.confirm));
        noButton.setText(getString(R.string.cancel));
        textView1.setText(getString(R.string.notifications));
        textView2.setText(getString(R.string.Word_gprdownload));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbtnMethod(item);
                gprDialog.dismiss();

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();

            }
        });

        gprDialog.show();
        WindowManager.LayoutParams lay = gprDialog.getWindow().getAttributes();
    }

    //打开摄像头权限
    @Override
    public void cameradiaShow() {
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
        View view = View.inflate(this, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(this, R.style.dialog);
        goSetcameraDialog.setContentView(view);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        final Button yesButton = goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button noButton = goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView textView1 = goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView textView2 = goSetcameraDialog.findViewById(R.id.notice_tv2);
        yesButton.setText(getString(R.string.setting));
        noButton.setText(getString(R.string.cancel));
        textView1.setText(getString(R.string.notifications));
        textView2.setText(getString(R.string.Word_noticecamera));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSet();
                goSetcameraDialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetcameraDialog.dismiss();
            }
        });
        goSetcameraDialog.show();
        WindowManager.LayoutParams lay = goSetcameraDialog.getWindow().getAttributes();
    }


    @OnClick({R.id.tv_likes, R.id.tv_comment, R.id.tv_share, R.id.tv_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_likes:
                praise();
                break;
            case R.id.tv_comment:
                if (!UserHelper.isLogin()) {
                    Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                    startActivity(LoginActivity.class);
                    return;
                }
                UIUtils.showSoftInput(this);
                etReply.requestFocus();
                break;
            case R.id.tv_share:
                if (!UserHelper.isLogin()) {
                    Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(PublishActivity.class, new Intent().putExtra(InfosBean.class.getSimpleName(), infosBean));
                finish();
                break;
            case R.id.tv_follow:
                makeFriend();
                break;
        }
    }

    /**
     * The post is reloaded whatever the reply says, so the follow state shown always comes from
     * the server rather than being flipped locally.
     */
    private void makeFriend() {
        // 已关注时传 3，否则传 2
        doHttp(SpaceInfoServices.class)
                .friends(infosBean.getSpaceVo().getUid(), infosBean.getSpaceVo().getIsFocus() ? 3 : 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    LogUtils.e(model.getData());
                    getInfosBean();
                }, Throwable::printStackTrace);
    }

    /**
     * Pages hold 10 items, and a page with fewer than 10 ends loading. For example, 23 reposts
     * arrive as 10, 10 and 3, and the third page calls loadMoreEnd. Page 1 replaces the data, and
     * later pages append to it.
     */
    private void getTransmit() {
        doHttp(SpaceInfoServices.class)
                .transmitPage(infosBean.getId(), transmitPage, 10)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List<TransmitBean> records = model.getData().getRecords();
                        if (transmitPage == 1) {
                            forwardingAdapter.setNewData(records);
                        } else {
                            forwardingAdapter.addData(records);
                        }
                        if (records.size() < 10) {
                            forwardingAdapter.loadMoreEnd();
                        } else {
                            forwardingAdapter.loadMoreComplete();
                        }
                        // Only the repost tab title is updated from the total; the -1 values leave
                        // the other two titles unchanged.
                        refreshTab(model.getData().getTotal(), -1, -1);
                    }
                }, e -> {
                    if (transmitPage > 1) {
                        transmitPage--;
                    }
                    forwardingAdapter.loadMoreFail();
                });
    }

    /**
     * Same paging scheme as getTransmit for comments, except that the total updates the comment
     * tab.
     */
    private void getComment() {
        doHttp(SpaceInfoServices.class)
                .comments(commentPage, 10, infosBean.getId(), Integer.MAX_VALUE, 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List<SpaceCommentBean> records = model.getData().getRecords();
                        if (commentPage == 1) {
                            commentAdapter.setNewData(records);
                        } else {
                            commentAdapter.addData(records);
                        }
                        if (records.size() < 10) {
                            commentAdapter.loadMoreEnd();
                        } else {
                            commentAdapter.loadMoreComplete();
                        }
                        refreshTab(-1, model.getData().getTotal(), -1);
                    }
                }, e -> {
                    if (commentPage > 1) {
                        commentPage--;
                    }
                    commentAdapter.loadMoreFail();
                });
    }

    /**
     * Same paging scheme for likes; the total updates the liked tab.
     */
    private void getPraise() {
        doHttp(SpaceInfoServices.class).praises(praisePage, 10, infosBean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List<InfosBean.SpacePraise> records = model.getData().getRecords();
                        if (praisePage == 1) {
                            praiseAdapter.setNewData(records);
                        } else {
                            praiseAdapter.addData(records);
                        }
                        if (records.size() < 10) {
                            praiseAdapter.loadMoreEnd();
                        } else {
                            praiseAdapter.loadMoreComplete();
                        }
                        refreshTab(-1, -1, model.getData().getTotal());
                    }
                }, e -> {
                    if (praisePage > 1) {
                        praisePage--;
                    }
                    praiseAdapter.loadMoreFail();
                });
    }

    @SuppressLint("SetTextI18n")
    private void refreshTab(int forwardingNumber, int commentNumber, int praiseNumber) {
        if (forwardingNumber >= 0) {
            tabLayout.getTabAt(0).setText(forwardingNumber > 0 ? getString(R.string.repost) + forwardingNumber : getString(R.string.repost_zero));
        }
        if (commentNumber >= 0) {
            tabLayout.getTabAt(1).setText(commentNumber > 0 ? getString(R.string.comment) + commentNumber : getString(R.string.comment_zero));
        }
        if (praiseNumber >= 0) {
            tabLayout.getTabAt(2).setText(praiseNumber > 0 ? getString(R.string.liked) + praiseNumber : getString(R.string.liked_zero));
        }
        relayoutTab();
    }


    /**
     * Posted so it runs after the new titles have been laid out and the widths are current. It
     * reads TabLayout.Tab's private mView field by reflection and gives the third tab's view a
     * left margin equal to the leftover width. If reflection fails, the error is printed and the
     * tab is left as it was.
     */
    private void relayoutTab() {
        tabLayout.post(() -> {
            try {
                Field mViewField = TabLayout.Tab.class.getDeclaredField("mView");
                mViewField.setAccessible(true);
                LinearLayout mView = (LinearLayout) mViewField.get(tabLayout.getTabAt(2));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mView.getLayoutParams());
                params.leftMargin = getTabMargin();
                mView.setLayoutParams(params);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Leftover width is the tab bar width minus the three tab views. For example, 1080 − 300 − 280
     * − 260 = 240. It returns 0 if reflection fails.
     */
    private int getTabMargin() {
        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
        TabLayout.Tab tab2 = tabLayout.getTabAt(2);
        int margin = 0;
        try {
            Field mViewField = TabLayout.Tab.class.getDeclaredField("mView");
            mViewField.setAccessible(true);
            LinearLayout mView0 = (LinearLayout) mViewField.get(tab0);
            LinearLayout mView1 = (LinearLayout) mViewField.get(tab1);
            LinearLayout mView2 = (LinearLayout) mViewField.get(tab2);
            margin = tabLayout.getWidth() - mView0.getWidth() - mView1.getWidth() - mView2.getWidth();
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return margin;
    }

    /**
     * Expects a logged-in user, since the user id is read from UserHelper for both userId and
     * createUser. On any reply, the keyboard is hidden (which, through the layout listener, also
     * clears the reply target), the input is emptied, and comment page 1 is reloaded.
     */
    private void comment(String content, String infoId) {
        SpaceCommentBean spaceCommentBean = new SpaceCommentBean();
        spaceCommentBean.setContent(content);
        spaceCommentBean.setUserId(UserHelper.getUserBean().getSpace().getUserId());
        spaceCommentBean.setInfoId(infoId);
        spaceCommentBean.setTargetCommentId(commentId);
        spaceCommentBean.setTargetNickname(commentNickName);
        spaceCommentBean.setCreateUser(UserHelper.getUserBean().getSpace().getUserId());
        doHttp(SpaceInfoServices.class).comment(spaceCommentBean)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    UIUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
                    etReply.setText("");
                    commentPage = 1;
                    getComment();
                }, Throwable::printStackTrace);
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as they are, so the bounds are first set to
     * the intrinsic size. Without that, the icon would not appear.
     */
    public void refreshPraise(boolean isPraise) {
        Drawable drawable = getDrawable(isPraise ? R.drawable.video_like : R.drawable.likes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        tvLikes.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The request toggles the like. The like list is reloaded from page 1 whatever the result, but
     * the icon changes only on success, to the state the server returns.
     */
    private void praise() {
        if (!UserHelper.isLogin()) {
            Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            startActivity(LoginActivity.class);
            return;
        }
        doHttp(SpaceInfoServices.class)
                .praise(infosBean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    praisePage = 1;
                    getPraise();
                    if (model.isSuccess()) {
                        refreshPraise(model.getData());
                    }
                }, Throwable::printStackTrace);

    }
}
