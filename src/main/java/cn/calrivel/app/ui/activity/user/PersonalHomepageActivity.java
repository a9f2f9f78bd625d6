/*
 * Shows one user's profile page for the id passed as the "uid" extra. initializationData stores
 * that id, and init decides whether the viewer owns the page, configures the title, the main
 * button and a horizontal strip of followed users, then starts two requests whose responses fill
 * the header (refreshUI) and the strip (refreshUIfollow). For the owner the main button opens a
 * single-video picker, whose result in onActivityResult starts the publish screen. For other
 * viewers it follows or unfollows, the praise icon toggles a like, and a confirmation dialog leads
 * to blacklisting. Follow and praise responses refetch the profile through getUserInfo, which also
 * clears islikeclick, the flag that blocks repeat follow taps while a request is pending.
 */
package cn.calrivel.app.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BaseAdapter;
import cn.calrivel.app.adapter.HomePageAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.bean.SpaceVoBean;
import cn.calrivel.app.event.RefreshSquareEvent;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.utils.Glide4Engine;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalHomepageActivity extends BaseActivity {

    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_charm)
    TextView tvCharm;
    @BindView(R.id.rl_user_info)
    LinearLayout rlUserInfo;
    @BindView(R.id.bt_publish)
    Button btPublish;
    @BindView(R.id.recycler_View)
    RecyclerView recyclerView;
    @BindView(R.id.tv_likes_people)
    TextView tvLikesPeople;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    private String uid;
    private boolean isMyself;
    private boolean ismakefriendclick;
    private BaseAdapter<SpaceVoBean> adapter;
    private boolean islikeclick;
    private SpaceVoBean spaceVo;
    private SpaceVoBean follspbean;
    Dialog activeDialog;

    private InfosBean infosBean;


    @Override
    protected void initializationData(Intent intent) {
        // Every request below reads uid. When it is missing, a toast is shown and finish is
        // requested, and init returns early on the same null check.
        uid = intent.getStringExtra("uid");
        if (uid == null) {
            ToastUtils.showT(this, getString(R.string.no_such_user));
            finish();
        }

        super.initializationData(intent);
    }

    /**
     * Sends the logged-in user's id and the shown uid. On success it toasts and closes the page,
     * and finish then posts RefreshSquareEvent. Failures only print the stack trace. It is reached
     * only through the menu item that init adds for logged-in viewers, so getUserBean is set here.
     */
    private void toggleBlack() {
        doHttp(UserServices.class)
                .toggleBlack(UserHelper.getUserBean().getId(), uid)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        Toast.makeText(PersonalHomepageActivity.this, getString(R.string.black_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void finish() {
        // Posted on every call to finish, including the early finish for a missing uid, and before
        // the base class runs.
        EventBus.getDefault().post(new RefreshSquareEvent());
        super.finish();
    }

    @Override
    protected void init() {
        // initializationData only requests finish when uid is null, so this check keeps the null
        // uid away from equals and from both requests.
        if (uid == null) {
            return;
        }
        //是否是自己判断
        isMyself = UserHelper.isLogin() && uid.equals(UserHelper.getUserBean().getId());
        if (isMyself) {// 是自己
            setTitle(getString(R.string.homepage));
            btPublish.setVisibility(View.GONE);
        } else {// 不是自己
            //黑名单
            if (UserHelper.isLogin()) {
                setTextMenu(getString(R.string.blacklist), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        black();
                    }
                });
            }
            setTitle(getString(R.string.otherpage));
            // Placeholder only; refreshUI replaces it with the followed or not-followed label once
            // the profile arrives.
            btPublish.setText("+关注");
        }

        // Horizontal strip of avatars; refreshUIfollow shows at most four of them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new BaseAdapter<SpaceVoBean>(R.layout.item_praise_icon) {
            @Override
            protected void convert(BaseViewHolder helper, SpaceVoBean item) {
                ((HeadIcon) helper.getView(R.id.iv_head_icon)).setUid(item.getUid());
                // The HeadIcon still receives the uid, but taps on strip avatars are disabled
                // here.
                helper.getView(R.id.iv_head_icon).setClickable(false);
                GlideUtils.displayCircleImage(item.getAvatar(), helper.getView(R.id.iv_head_icon));
            }
        });

        // The two requests are independent, and their responses may arrive in either order.
        getUserInfo();
        getUserfollow();
    }

    private void black() {
        // Builds a confirmation dialog that neither back nor an outside touch can close, so only
        // the two buttons dismiss it. The variable names are crossed: notice_tv1 is hidden and
        // notice_tv2 carries the message.
        final View dialogView = View.inflate(this, R.layout.dialog_notice, null);//获取dialog的view
        // 创建自定义样式的Dialog
        activeDialog = new Dialog(this, R.style.dialog); // 创建dialog
        activeDialog.setContentView(dialogView);
        activeDialog.setCanceledOnTouchOutside(false);// 点击空白，对话框不消失
        activeDialog.setCancelable(false);  // 点击返回，对话框不消失
        Button sure_noticedialog = (Button) activeDialog.findViewById(R.id.notice_yesbtn);//确定按钮
        Button canlce_noticedialog = (Button) activeDialog.findViewById(R.id.notice_canclebtn);//取消按钮
        TextView notice_dialog_tv_2 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView notice_dialog_tv_1 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        notice_dialog_tv_2.setVisibility(View.GONE);
        notice_dialog_tv_1.setText(getString(R.string.confirm_blacklist));
        sure_noticedialog.setText(getString(R.string.confirm));
        canlce_noticedialog.setText(getString(R.string.cancel));
        sure_noticedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dialog closes; the field activeDialog is replaced
                // each time black runs.
                toggleBlack();
                activeDialog.dismiss();
            }
        });
        canlce_noticedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeDialog.dismiss();
            }
        });
        activeDialog.show();// 对话框显示
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this activity for a new uid. It rereads the extra and rebuilds the page, which
        // replaces the strip adapter and issues both requests again.
        initializationData(intent);
        init();
        super.onNewIntent(intent);
    }

    /**
     * On success it stores spaceVo, which makeFriend needs, and redraws the header. Both the
     * success path and the error path clear islikeclick.
     */
    private void getUserInfo() {
        doHttp(UserServices.class)
                .getSpaceUserInfo(uid)
                .compose(IoMainTransformer.create(this))
                .subscribe(new Consumer<ApiModel<SpaceVoBean>>() {
                    @Override
                    public void accept(ApiModel<SpaceVoBean> model) throws Exception {
                        // spaceVo stays null until the first response arrives, so follow taps
                        // return early until then.
                        spaceVo = model.getData();
                        // Clearing the flag here reopens the follow button once fresh
                        // profile data has arrived.
                        islikeclick = false; //用来控制关注的点击事件
                        refreshUI(spaceVo);
                    }
                }, throwable -> {
                    islikeclick = false;
                });
    }

    private void getUserfollow() {
        doHttp(UserServices.class)
                .follow(uid, 1, 4)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The count shown comes from the response total, not from the list size.
                    refreshUIfollow(model.getData().getRecords(), model.getData().getTotal());
                }, Throwable::printStackTrace);
    }

    //关注的人列表
    private void refreshUIfollow(List<SpaceVoBean> list, int focusNum) {
        // Example: a total of 10 with 6 records shows the first four via subList, a view of the
        // list, and the text uses 10. An empty list hides the strip and shows the no-followers
        // text.
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewData(list.size() > 4 ? list.subList(0, 4) : list);
            tvLikesPeople.setText(getString(R.string.people_follow, focusNum) + " " + (isMyself ? getString(R.string.you) : getString(R.string.ta)));
        } else {
            recyclerView.setVisibility(View.GONE);
            tvLikesPeople.setText(getString(R.string.no_followers));
        }
    }

    /**
     * Redraws the whole header from one profile. Only non-owners get the nickname title and the
     * follow label, and the followed background is used only when not the owner.
     */
    private void refreshUI(SpaceVoBean user) {
        if (!isMyself)
            setTitle(user.getNickname() + getString(R.string.each_channel));

        if (isMyself && UserHelper.getUserBean().getAuth() != 2) {
            UserHelper.getUserBean().getAuth();
        }

        // A new pager adapter is set on every profile response, including the refetch after each
        // follow or praise.
        viewPager.setAdapter(new HomePageAdapter(getSupportFragmentManager(), uid, isMyself, this));
        tabLayout.setupWithViewPager(viewPager);

        //用户关注状态
        if (!isMyself) {
            btPublish.setText(getString(user.getIsFocus() ? R.string.already_concerned : R.string.subscribe));
        }

        // Example: owner with getIsFocus true still gets shape_unconcerned, because isMyself makes
        // the condition false.
        btPublish.setBackgroundResource(user.getIsFocus() && !isMyself ? R.drawable.shape_concerned : R.drawable.shape_unconcerned);

        tvUserName.setText(user.getNickname());

        refreshPraise(user.getIsPraise());

        GlideUtils.displayCircleImage(user.getAvatar(), ivHeadIcon);
        // Counts pass through StringUtils.formatCount before being placed into the format strings.
        tvFans.setText(String.format(getString(R.string.format_fans), StringUtils.formatCount(user.getFansNums())));
        tvCharm.setText(String.format(getString(R.string.format_charm), StringUtils.formatCount(user.getCharm())));
        tvSignature.setText(user.getShuo());
        tvFollow.setText(String.format(getString(R.string.format_follow), StringUtils.formatCount(user.getFocusNum())));
    }

    //使用了视频选取器
    private void publishVideo() {
        // Lets the user pick exactly one video; request code 1 must match the check in
        // onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is handled. maxSelectable(1) means the first
        // path is the only one, and it is passed as "url".
        if (resultCode == RESULT_OK && requestCode == 1) {
            List<String> picture = Matisse.obtainPathResult(data);
            startActivity(PublishThreeDVideoActivity.class, new Intent().putExtra("url", picture.get(0)));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success the icon is set from the returned boolean. The profile is refetched whether or
     * not the call succeeded, so the icon is drawn again from the server's getIsPraise value.
     */
    private void praise() {
        doHttp(UserServices.class)
                .praise(uid)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        refreshPraise(model.getData());
                    }
                    getUserInfo();
                }, Throwable::printStackTrace);
    }

    private void refreshPraise(boolean isLike) {
        // Both drawables are loaded through getDrawable(int), which comes from the Context API
        // level 21.
        ivPraise.setImageDrawable(getDrawable(isLike ? R.drawable.home_praise : R.drawable.home_unpraise));
    }

    private void makeFriend() {
        // The action code is chosen from the current follow state in spaceVo, so this must run
        // only after a profile has loaded, which onViewClicked checks.
        doHttp(SpaceInfoServices.class)
                .friends(spaceVo.getUid(), spaceVo.getIsFocus() ? 3 : 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // Success only logs and refetches; the refetch is what clears islikeclick. The
                    // error path clears it directly.
                    LogUtils.e(model.getData());
                    getUserInfo();
                }, throwable -> {
                    islikeclick = false;
                });
    }

    /**
     * One handler serves four views. Guests are sent to login for praise and for the main button,
     * but they can open the follow and fan lists.
     */
    @OnClick({R.id.iv_praise, R.id.tv_follow, R.id.tv_fans, R.id.bt_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_praise://喜欢或取消
                if (UserHelper.isLogin()) {
                    praise();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.tv_follow:
            case R.id.tv_fans:
                // Both lists get uid and the name currently shown, which is whatever the text view
                // holds before the first profile response.
                startActivity(view.getId() == R.id.tv_follow ? MyFollowActivity.class : MyFansActivity.class,
                        new Intent().putExtra("userId", uid).putExtra("userName", tvUserName.getText().toString()));
                break;
            case R.id.bt_publish:
                if (UserHelper.isLogin()) {
                    if (isMyself) {
                        publishVideo();
                    } else {
                        // islikeclick stays true from this tap until getUserInfo or makeFriend's
                        // error path resets it, so repeat taps during a request are ignored.
                        if (islikeclick || spaceVo == null)
                            return;
                        islikeclick = true;
                        //添加取消关注
                        makeFriend();
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_personal_homepage;
    }
}
