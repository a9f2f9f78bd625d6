/*
 * Provides an abstract base for support-library fragments that places each subclass's layout
 * inside a shared frame holding a title bar, an empty-state view and a network-error view.
 * onCreateView first loads or measures the screen size, creates two progress dialogs, binds and
 * sizes the frame views, and inserts the subclass layout into the content container. It then sets
 * default visibility and calls the hooks init, initDatas, initView, initParams, initEvent and
 * initAnimation in that order. Other helpers format sizes and durations, throttle calls through
 * shared static timestamps, read a media duration, check connectivity and open this app's settings
 * page.
 */
package cn.calrivel.app.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.utils.DensityUtil;
import cn.calrivel.app.utils.ExitApplication;
import cn.calrivel.app.utils.PermissionListerner;
import cn.calrivel.app.utils.PreferenceUtils;
import cn.calrivel.app.utils.ToastUtils;

import java.util.HashMap;

public abstract class EyesBaseFragment extends Fragment {
    public static final int PERMISSION_REQUEST_CODE = 1;
    private static PermissionListerner permissionListerner;
    /**
     * Values are in pixels and are filled by initScreen, so they stay zero until onCreateView has
     * run.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * return the layout id of the fragment content
     */
    protected abstract int getContentView();
    /**
     * pd can be dismissed with Back but not by touching outside it, while pd1 cannot be cancelled
     * by the user at all.
     */
    public ProgressDialog pd;
    public ProgressDialog pd1;
    private RelativeLayout titlerela;
    private RelativeLayout emptyView;
    private RelativeLayout checknetView;
    public RelativeLayout contentView;
    private Button leftBtn;
    private Button rightBtn;
    private TextView titleNametv;
    ImageView emptyiv;
    /**
     * oneDp holds the pixel size of one dp, and the three widths below are derived from it and
     * screenWidth in initScreen.
     */
    public int oneDp;
    public int onlineImgWidth;
    public int localpicimgWidth;
    public int onelinepicimgWidth;
    public String userId;
    /**
     * Held in a field so that the button listener created in toSetDialog can dismiss the same
     * dialog.
     */
    Dialog toSetDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.fragment_base, container, false);
        // Must run before initBaseView, because the title height and the empty-image size are
        // computed from screenWidth.
        initScreen();
        //progress
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd1 = new ProgressDialog(getActivity());
        pd1.setCanceledOnTouchOutside(false);
        pd1.setCancelable(false);
        //title
        initBaseView(mainview);
        // The title bar starts hidden; a subclass shows it by calling setTitleViewVisible(true).
        setTitleViewVisible(false);
        //content
        contentView = (RelativeLayout) mainview.findViewById(R.id.basefrag_contentview);
        // Inflating with a null parent means the root layout_ attributes of the subclass layout
        // are not applied when it is added below.
        View view = LayoutInflater.from(getActivity()).inflate(getContentView(), null);
        if (contentView != null) {
            // Clears any children already in the container so that only the subclass layout is
            // shown.
            contentView.removeAllViews();
            contentView.addView(view);
        }
        // Default state shows the content and hides both the network-error and empty views.
        setDataViewVisible(true);
        setCheckNetViewVisible(false);
        setEmptyViewVisible(false);
        init();
        initDatas();
        // initView receives the whole frame view, not only the subclass layout.
        initView(mainview);
        initParams();
        initEvent();
        initAnimation();
        return mainview;
    }
    public void init() {
        // 初始化构建view
    }

    /**
     *初始化一些Fragment相关参数
     */
    public void initParams() {

    }

    /**
     * 初始化Fragment的Value
     */
    public void initDatas() {

    }

    /**
     * 初始化Fragment的View
     */
    public void initView(View inflate) {

    }

    /**
     * 初始化Fragment的Event
     */
    public void initEvent() {

    }

    public void initAnimation() {
        // 初始化动画
    }

    /**
     * Opens the system details page for this app's own package; the result returns with
     * PERMISSION_REQUEST_CODE.
     */
    public void toSet() {
        Intent localIntent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri packageURI = Uri.fromParts("package", getActivity().getPackageName(), null);
        localIntent.setData(packageURI);
        startActivityForResult(localIntent, PERMISSION_REQUEST_CODE);
    }
    /**
     * The dialog cannot be cancelled, so the user leaves it only by opening settings or by exiting
     * the app.
     */
    public void toSetDialog() {
        View layout = View.inflate(getActivity(), R.layout.dialog_notice, null);
        toSetDialog = new Dialog(getActivity(), R.style.dialog);
        toSetDialog.setContentView(layout);
        toSetDialog.setCanceledOnTouchOutside(false);
        toSetDialog.setCancelable(false);
        Button yesBtn = (Button) toSetDialog.findViewById(R.id.notice_yesbtn);
        Button cancleBtn = (Button) toSetDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) toSetDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) toSetDialog.findViewById(R.id.notice_tv2);
        yesBtn.setText(getString(R.string.setting));
        cancleBtn.setText("关闭");
        tv1.setText(getString(R.string.notifications));
        tv2.setText(getString(R.string.Word_noticewrite));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSet();
                toSetDialog.dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               exitApp();

            }
        });
        toSetDialog.show();
        WindowManager.LayoutParams p = toSetDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is set after show() to three quarters of the screen, for example 810 pixels on
        // a 1080-pixel screen.
        p.width = (int) (screenWidth * 3 / 4);    //宽度设置为屏幕的3/4
        toSetDialog.getWindow().setAttributes(p);     //设置生效
    }
    public void exitApp() {
        ExitApplication.getInstance().exit(getContext());
    }
    public void progressDid() {
        // The guard keeps repeated calls from re-showing a dialog that is already visible.
        if (pd != null && !pd.isShowing()) {
            pd.setMessage(getString(R.string.please_wait));
            pd.show();
        }
    }

    public void progressDiddismiss() {
        pd.dismiss();
    }

    public void progressDid1() {
        // Unlike progressDid there is no null check, so this relies on onCreateView having created
        // pd1.
        if (!pd1.isShowing()) {
            pd1.setMessage(getString(R.string.please_wait));
            pd1.show();
        }
    }

    public void progressDiddismiss1() {
        pd1.dismiss();
    }

    /**
     * Static, so one throttle window is shared by every instance of every subclass.
     */
    static long mCurrentFrameSavedTime, mLastFrameSavedTime;
    static long minusTime=500;
    /**
     * Returns true at most once per 500 ms window: the first call records the time and returns
     * true, and later calls return true only when more than 500 ms have passed since the last
     * accepted call. Rejected calls do not move the reference, so with an accept at 1000 ms, a
     * call at 1400 returns false and one at 1600 returns true.
     */
    public static boolean startReco(){
        boolean startReco = true;

        if (0 == mLastFrameSavedTime){
            mCurrentFrameSavedTime = System.currentTimeMillis();
            mLastFrameSavedTime = mCurrentFrameSavedTime;
        }else {
            mCurrentFrameSavedTime = System.currentTimeMillis();
            long time = mCurrentFrameSavedTime-mLastFrameSavedTime;
            if(time > minusTime){
                mLastFrameSavedTime = mCurrentFrameSavedTime;
            }else {
                startReco = false;
            }
        }
        return startReco;
    }

    /**
     * Each step divides with integer truncation, so 1023 gives "1023B" and 2048 gives "2KB". In
     * the GB branch the value is kept in hundredths with a padded fraction, so 1536 MB gives 150
     * and then "1.50GB".
     */
    public String getPrintSize(long size) {
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            size = size * 100;
            return String.valueOf(size / 100) + "."
                    + String.valueOf(size % 100) + "MB";
        } else {
            size = size * 100 / 1024;
            return String.valueOf(size / 100) + "."
                    + (size % 100 < 10 ? "0" : "") + String.valueOf(size % 100) + "GB";
        }
    }

    /**
     * Minutes are not wrapped into hours, so 3,725,000 ms gives 62 minutes and 5 seconds, printed
     * as "62:05".
     */
    public static String formatDuring(long mss) {
        String a="";
        long minutes = (mss / (1000 * 60));
        if(minutes<10)
        {
            a=a+ "0"+minutes;
        }
        else
        {
            a=a+ minutes;
        }
        a = a + ":";
        long seconds = (mss % (1000 * 60) )/1000;
        if(seconds<10)
        {
            a=a+ "0"+seconds;
        }
        else
        {
            a=a+ seconds;
        }

        return a;

    }
    public void initScreen() {
        // 获取屏幕的宽和高
        screenWidth=PreferenceUtils.getInt("screenWidth", 0);
        screenHeight=PreferenceUtils.getInt("screenHeight", 0);
        oneDp=PreferenceUtils.getInt("oneDp", 0);

        if (screenWidth==0||screenHeight==0||oneDp==0) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            oneDp=DensityUtil.dip2px(getActivity(), 1);
            PreferenceUtils.edit().putInt("screenWidth",screenWidth).apply();
            PreferenceUtils.edit().putInt("screenHeight",screenHeight).apply();
            PreferenceUtils.edit().putInt("oneDp",oneDp).apply();
        }
        // With a width of 1080 and oneDp of 3, the widths come out as 1020, (1080 - 120) / 3 = 320
        // and (1080 - 6) / 2 = 537.
        onlineImgWidth=screenWidth-oneDp* 20;
        localpicimgWidth=(screenWidth-oneDp*(5+15+20))/3;
        onelinepicimgWidth=(screenWidth-oneDp*2)/2;
        Log.v("screenWidth", "："+screenWidth+"：screenHeight："+screenHeight);
    }

    /**
     * init base view
     */
    private void initBaseView(View view) {
        titlerela = (RelativeLayout) view.findViewById(R.id.basefrag_titlerela);
        emptyView = (RelativeLayout) view.findViewById(R.id.basefrag_emptyview);
        emptyiv = (ImageView) view.findViewById(R.id.basefrag_emptyiv);
        checknetView = (RelativeLayout) view.findViewById(R.id.basefrag_neterrorview);
        leftBtn = (Button) view.findViewById(R.id.basefrag_backbtn);
        rightBtn=(Button) view.findViewById(R.id.basefrag_rightbtn);
        titleNametv=(TextView) view.findViewById(R.id.basefrag_titletv);
        android.view.ViewGroup.LayoutParams lp = titlerela.getLayoutParams();
        // The title height is one eighth of the screen width, for example 135 pixels at 1080.
        lp.height = screenWidth * 9 / 72;
        titlerela.setLayoutParams(lp);
        // The empty image takes 633/1080 of the screen width and keeps a 633:420 ratio, so at 720
        // it becomes 422 by 280.
        int imgviewWidth=633*screenWidth/1080;
        android.view.ViewGroup.LayoutParams lp1 = emptyiv.getLayoutParams();
        lp1.height = 420*imgviewWidth/633;
        lp1.width = imgviewWidth;
        emptyiv.setLayoutParams(lp1);
    }

    /**
     * These setters do nothing while the view is null, that is before onCreateView; a null Boolean
     * would throw when unboxed.
     */
    public void setTitleViewVisible(Boolean isVisible) {
        if (titlerela != null) {
            if (isVisible) {
                titlerela.setVisibility(View.VISIBLE);
            } else {
                titlerela.setVisibility(View.GONE);
            }
        }
    }

    public void setEmptyViewVisible(Boolean isVisible) {
        if (emptyView != null) {
            if (isVisible) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void setDataViewVisible(Boolean isVisible) {
        if (contentView != null) {
            if (isVisible) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    public void setCheckNetViewVisible(Boolean isVisible) {
        if (checknetView != null) {
            if (isVisible) {
                checknetView.setVisibility(View.VISIBLE);
            } else {
                checknetView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the duration as the metadata string, or null when the source cannot be read. The
     * request carries a fixed User-Agent header, and the retriever is always released in the
     * finally block.
     */
    public static String getRingDuring(String mUri){
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // With a null uri no data source is set before extraction is attempted.
            if (mUri != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(mUri, headers);
            }
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            // unreadable source: no duration
        } finally {
            try { mmr.release(); } catch (Exception ex) { }
        }
        return duration;
    }
    /**
     * Returns true only for the Wi-Fi or mobile codes from getNetState; otherwise it shows a toast
     * and returns false.
     */
    public boolean playNetCheck(){
        boolean isNetOk=true;
        int netState= getNetState();
        if (netState==111115||netState==111116){
            isNetOk=true;
        }else {
            ToastUtils.showT(getContext(), getContext().getString(R.string.checkbet_word));
            isNetOk=false;
        }
        return  isNetOk;
    }
    public int getNetState() {
        // This default stays in place when there is no active network or its type is neither Wi-Fi
        // nor mobile.
        int netWorkState= 111112;
        ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo=cm.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkState=111115;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netWorkState=111116;
            }
        }
        return netWorkState;
    }
}
