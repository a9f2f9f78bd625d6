/*
 * Drives the profile tab. On every resume it switches between logged-in and logged-out views and,
 * when logged in, fetches the user profile and the wallet balance to fill the header. A single
 * click handler sends many rows to their screens; some send logged-out users to the login screen
 * directly, and others go through startActivityNeedLogin. The customer-service chat needs the
 * write-storage permission: conversationWrapper asks for it, onRequestPermissionsResult calls back
 * into the wrapper once it is granted, and conversation opens the chat. The userBean stored by
 * getUserInfo is later read by the authentication row.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.UserBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BlacklistActivity;
import cn.calrivel.app.ui.activity.CollectionRecordActivity;
import cn.calrivel.app.ui.activity.DraftsActivity;
import cn.calrivel.app.ui.activity.BrarelioMyVideoActivity;
import cn.calrivel.app.ui.activity.MallActivity;
import cn.calrivel.app.ui.activity.MypurseActivity;
import cn.calrivel.app.ui.activity.VideoCacheActivity;
import cn.calrivel.app.ui.activity.WatchRecordActivity;
import cn.calrivel.app.ui.activity.system.AboutActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.system.MessageNotificationActivity;
import cn.calrivel.app.ui.activity.system.SettingActivity;
import cn.calrivel.app.ui.activity.user.PersonAuthenticationActivity;
import cn.calrivel.app.ui.activity.user.PersonalHomepageActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;

import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideo2dActivity;
import com.meiqia.meiqiasdk.activity.MQMessageFormActivity;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tbruyelle.rxpermissions.RxPermissions;

public class PersonalCenterFragment extends BaseFragment {

    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.iv_user_bg)
    ImageView ivUserBg;
    @BindView(R.id.rl_user_info)
    LinearLayout rlUserInfo;
    @BindView(R.id.attestation)
    TextView attestation;
    @BindView(R.id.iv_purse)
    TextView iv_purse;
    @BindView(R.id.line_purse)
    LinearLayout line_purse;

    /**
     * Null until the first successful getUserInfo; the authentication row checks for null before
     * using it.
     */
    private UserBean userBean;

    /**
     * Tag for the storage permission request; onRequestPermissionsResult ignores any other code.
     */
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x01;
    @BindView(R.id.rl_user_info_below)
    LinearLayout rl_user_info_below;
    private String balance;
    private RxPermissions rxPermissions;
    String phoneNum;

    @BindView(R.id.line_notic)
    LinearLayout line_notic;
    /**
     * Sent to the 2D player as the "urlOrPath" extra for the calibration tutorial.
     */
    private String calibrateUrl = "http://media.example/video/1565174381632-661544.mp4";

    public static PersonalCenterFragment newInstance() {
        Bundle args = new Bundle();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void init() {
        rxPermissions = new RxPermissions(getActivity());
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from login or logout refreshes the visible state
        // before super.onResume.
        changeLoginStatus(UserHelper.isLogin());
        super.onResume();
    }

    private void changeLoginStatus(boolean isLogin) {
        // Logged in: both info rows and the attestation label are shown and the login prompt is
        // hidden. Logged out: the reverse, and the avatar is reset to the default.
        rlUserInfo.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        rl_user_info_below.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (!isLogin) {
            // Only the logged-out path resets the avatar; when logged in, getUserInfo sets it
            // after its response arrives.
            GlideUtils.displayCircleImage(R.drawable.headicon_default, ivHeadIcon);
        }
        tvLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        attestation.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            // Two separate requests, each updating its own views; no order between their responses
            // is assumed.
            getUserInfo();
            getUsrewallet();
        }
    }

    public void getUserInfo() {
        doHttp(UserServices.class)
                .userInfo()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The bean is stored in the field, drawn into the views, and then cached in
                    // UserHelper, which the click handler reads for the homepage uid. A failure is
                    // only logged and leaves the previous views unchanged.
                    userBean = model.getData();
                    initWithUserBean(userBean);
                    UserHelper.setUserBean(userBean);
                }, throwable -> Log.e("getUserInfo", "userInfo failed", throwable));
    }

    private void getUsrewallet() {
        doHttp(UserServices.class)
                .getAccountById()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {

                    balance = String.valueOf(model.getData().getBalance());
                    // Shows the balance as String.valueOf gives it, with no extra formatting.
                    iv_purse.setText(balance);
                    Log.e("getUsrewallet", "余额" + balance);
                }, throwable -> Log.e("getUsrewallet", "getAccountById failed", throwable));
    }

    @SuppressLint("StringFormatMatches")
    private void initWithUserBean(UserBean bean) {
        // A null bean returns early and leaves every view as it was.
        if (bean == null) return;
        // Auth codes 1, 2 and 4 each set a fixed label; any other code keeps whatever text the
        // label already had.
        switch (bean.getAuth()) {
            case 1:
                attestation.setText("未认证");
                break;
            case 2:
                attestation.setText("已认证");
                break;
            case 4:
                attestation.setText("认证中");
                break;
        }
        tvUserName.setText(bean.getNickname());
        GlideUtils.displayCircleImage(bean.getAvatar(), ivHeadIcon);
        tvSignature.setText(bean.getSignature());
        // The fan count goes through StringUtils.formatCount, while the follow count is shown as a
        // plain number; both need getSpace to be non-null.
        tvFans.setText(StringUtils.formatCount(bean.getSpace().getFansNum()));
        tvFollow.setText(String.valueOf(bean.getSpace().getFocusNum()));
    }

    @OnClick({R.id.rl_2Dto3D_record, R.id.iv_head_icon, R.id.tv_login, R.id.rl_user_info, R.id.iv_setting, R.id.iv_user_bg, R.id.rl_authentication,
            R.id.rl_unbounded_mall, R.id.ll_calibration_3d, R.id.ll_calibration_tutorial, R.id.rl_watch_record, R.id.rl_online_service,
            R.id.rl_blacklist, R.id.rl_video_cache, R.id.rl_about, R.id.rl_collection_record, R.id.rl_message_notification, R.id.rl_user_info_below,
            R.id.rl_drafts, R.id.line_purse, R.id.line_notic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head_icon:
                if (UserHelper.isLogin()) {
                    // Takes the uid from the bean cached in UserHelper by getUserInfo and needs
                    // its space to be non-null.
                    startActivity(PersonalHomepageActivity.class,new Intent().putExtra("uid",UserHelper.getUserBean().getSpace().getId()));
                    Log.e("onViewClicked111", "跳转");
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.rl_user_info:
            // Both info rows share this branch, and a tap on either does nothing when logged out.
            case R.id.rl_user_info_below:
                if (UserHelper.isLogin()) {
                    startActivity(PersonalHomepageActivity.class,new Intent().putExtra("uid",UserHelper.getUserBean().getSpace().getId()));
                }
                break;
            case R.id.iv_setting:
                if (UserHelper.isLogin())
                    startActivity(SettingActivity.class);
                else
                    startActivity(LoginActivity.class);
                break;
            case R.id.iv_user_bg:
                // When logged in, a tap on the background does nothing.
                if (!UserHelper.isLogin())
                    startActivity(LoginActivity.class);
                break;
            case R.id.rl_authentication:
                // Opens only while the last fetched auth code is 1; startActivityNeedLogin adds
                // its own login gate.
                if (userBean != null && userBean.getAuth() == 1)
                    startActivityNeedLogin(PersonAuthenticationActivity.class);
                break;
            case R.id.rl_unbounded_mall:
                startActivity(MallActivity.class);
                break;

            case R.id.ll_calibration_3d:
                //校准按钮
                if (OpenGLUtils.getPhoneType() != OpenGLUtils.PHONE_TYPE_POWER_5S && OpenGLUtils.getPhoneType() != OpenGLUtils.PHONE_TYPE_POWER_5G) {
                    // Two phone types skip calibration entirely. For other types, the unbraced if
                    // guards only startActivity, so the log line runs whether or not the phone is
                    // suitable.
                    if (OpenGLUtils.isSuitablePhoneByBrareLio())
                    startActivity(new Intent(getContext(), CalibrationV3Activity.class));
                    Log.e("clickjiaozhun: ", "点击校准反应");
                }
                break;
            case R.id.ll_calibration_tutorial:
                //校准教程按钮
                Intent intent = new Intent(getContext(), PlayVideo2dActivity.class);
                // The player gets the tutorial source and a title taken from string resources.
                intent.putExtra("urlOrPath", calibrateUrl);
                intent.putExtra("playName", getString(R.string.instructions));
                startActivity(intent);
                break;
            case R.id.rl_watch_record:
                startActivityNeedLogin(WatchRecordActivity.class);
                break;
            case R.id.rl_online_service:
                conversationWrapper();
                break;
            case R.id.rl_blacklist:
                startActivityNeedLogin(BlacklistActivity.class);
                break;
            case R.id.rl_video_cache:
                startActivityNeedLogin(VideoCacheActivity.class);
                break;
            case R.id.rl_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.rl_collection_record:
                startActivityNeedLogin(CollectionRecordActivity.class);
                break;
            case R.id.rl_message_notification:
                startActivityNeedLogin(MessageNotificationActivity.class);
                break;
            case R.id.rl_drafts:
                startActivityNeedLogin(DraftsActivity.class);
                break;
            case R.id.line_purse:
                if (UserHelper.isLogin()) {
                    // Wallet opened with isFromWithdraw set to false.
                    startActivity(new Intent(getContext(), MypurseActivity.class).putExtra("isFromWithdraw",false));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.line_notic:

                // Opens notifications with no login check, unlike the rl_message_notification row,
                // which uses startActivityNeedLogin.
                startActivity(MessageNotificationActivity.class);

                break;
            case R.id.rl_2Dto3D_record:
                if (UserHelper.isLogin()) {
                    startActivity(BrarelioMyVideoActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    private void conversationWrapper() {
        // If permission is missing, the result comes back asynchronously to
        // onRequestPermissionsResult, and the chat does not open in this call.
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // 没有写文件的权利，去申请读写文件的权限，系统会弹出权限许可对话框
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    @SuppressLint("PrivateResource")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // An empty grantResults array, as happens when the request is interrupted, counts as a
            // denial and shows the toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calls the wrapper again, which checks the permission once more and now reaches
                // conversation.
                conversationWrapper();
            } else {
                ToastUtils.showT(requireContext(), getString(R.string.lack_of_authority));
            }
        }
    }

    /**
     * 留言直接跳转美洽的留言页面
     */
    public void leaveMessageForm(View view) {
        // 启动到留言表单页面
        Intent messageFormIntent = new Intent(requireContext(), MQMessageFormActivity.class);
        startActivity(messageFormIntent);
    }

    /**
     * Opens the chat screen using the support SDK's intent builder with its default settings.
     */
    private void conversation() {

        // 启动到分配的客服的会话页面
        startActivity(new MQIntentBuilder(requireContext()).build());
    }

}
