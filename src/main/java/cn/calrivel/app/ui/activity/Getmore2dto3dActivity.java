/*
 * Hosts a web page in a DWebView and turns calls from its JavaScript bridge into native actions:
 * opening the Meiqia chat, moving to other screens, sharing through ThirdPartyUtil and buying a
 * video package with WeChat Pay. init registers the bridge objects, loads either the URL given to
 * start or a default page built from the current user's id, and sends getUserInfo's result to the
 * page's "postTokenAsyn" handler. A purchase runs as a chain of three steps: tobuy creates an
 * order, initVideoID asks for payment parameters for it, and payorderID hands them to the WeChat
 * SDK. The page is reloaded on each resume.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.calrivel.app.R;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.dsbridge.DWebView;
import cn.calrivel.app.dsbridge.JsEchoApi;
import cn.calrivel.app.dsbridge.OnReturnValue;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.video.Brarelio2dto3dActivity;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.utils.ThirdPartyUtil;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Getmore2dto3dActivity extends BaseActivity {

    @BindView(R.id.webview)
    DWebView dwebView;

    private final static int H5_RESULT_TOKEN_INVALID = 0;
    private final static int H5_RESULT_SUCESS = 1;
    private final static int H5_RESULT_NO_TOKEN = 2;
    private final static int H5_RESULT_NO_USERID = 3;
    private static final int H5_RESULT_NO_USERNAME = 4;
    private static final int H5_RESULT_NO_USERAVATAR = 5;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    /**
     * Set once in init from ShareSDK's check of the WeChat client; buyTimesByWechatSyn reads it to
     * decide whether a payment may start.
     */
    public boolean isValid;
    private IWXAPI iwxapi;
    /**
     * Request code matched in onActivityResult.
     */
    private static final int pay_success = 123;
    /**
     * Page address taken from the launching intent's "url" extra; when null, init loads the
     * default page instead.
     */
    private  String url=null;

    @BindView(R.id.muxer_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.muxer_pb_num)
    TextView mProgressBarNum;
    @BindView(R.id.muxer_pb_layout)
    RelativeLayout mPBLayout;
    @Override
    protected int provideRootLayout() {
        return R.layout.activity_my_video;
    }
    @Override
    protected void initializationData(Intent startIntent) {
        // Null when the activity was started without the "url" extra.
        url = startIntent.getStringExtra("url");
        super.initializationData(startIntent);
    }

    @Override
    protected void init() {
        //允许webview对象被调试
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //为dwebView做初始化
        dwebView.addJavascriptObject(new JsMyVideoApi(), null);
        dwebView.addJavascriptObject(new JsEchoApi(), "echo");
        if (url==null){
            // Default page; the query carries the current user's id, so a user bean must be
            // available here.
            dwebView.loadUrl("https://h5.sample-host.example/h5/activity/2to3/share-records.html?userId=" + UserHelper.getUserBean().getId());
        }else {
            dwebView.loadUrl(url);
        }
        //微信初始校验
        isValid = ShareSDK.getPlatform(Wechat.NAME).isClientValid();
        //向JS传值，让JS做判断，是否登录
        dwebView.callHandler("postTokenAsyn", new Object[]{getUserInfo()}, new OnReturnValue<JSONObject>() {
            @Override
            public void onValue(JSONObject retValue) {
                try {
                    Integer.valueOf(retValue.getString("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        setMenu(R.drawable.refresh, v -> dwebView.reload());
        // After each page finishes loading, the screen title is replaced with that page's title.
        dwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                setTitle(title);
            }
        });
    }

    /**
     * Launches this screen on the given URL; passing null shows the default page.
     */
    public static void start(Context context,String url) {
        context.startActivity(new Intent(context, Getmore2dto3dActivity.class).putExtra("url",url));
    }


    /**
     * Builds the object sent to the page, with keys token, userId, userName and userAvatar;
     * returns null when no user is logged in, and if a put throws, the error is printed and the
     * partly filled object is still returned.
     */
    public JSONObject getUserInfo() {
        JSONObject js = new JSONObject();
        if (!UserHelper.isLogin()) {
            return null;
        } else {
            try {
                js.put("token", UserHelper.getToken());
                js.put("userId", UserHelper.getUserBean().getId());
                js.put("userName", UserHelper.getUserBean().getNickname());
                js.put("userAvatar", UserHelper.getUserBean().getAvatar());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after init, so the page is fetched again
        // each time the user comes back from another screen such as login or payment.
        dwebView.reload();
    }

    /**
     * 购买视频包
     *
     * @param id
     */
    private void tobuy(String id) {
        try {
            Log.e("initVideoID", "详情订单ID11--"+id);
            // First purchase step: requests an order for the package id; on a successful response
            // its data, a map holding the order "id", is passed to initVideoID, and errors are
            // only printed.
            doHttp(VideoServices.class)
                    .buyVideoPackageNum(1, id)
                    .compose(IoMainTransformer.create())
                    .subscribe(model -> {
                        if (model.isSuccess()) {
                            initVideoID(model.getData());


                        }
                    }, Throwable::printStackTrace);
        } catch (Exception ex) {

        }
    }

    private void initVideoID(Object data) {
        // The response data must be a Map whose "id" value is a String, or the casts throw.
        String ids = (String) ((Map) data).get("id");
        Log.e("initVideoID", "详情订单ID22--"+ids);
        try {
            // Second step: asks the server for WeChat Pay parameters for this order and passes a
            // successful response's data to payorderID.
            doHttp(VideoServices.class)
                    .payForVPOrder(ids)
                    .compose(IoMainTransformer.create(this))
                    .subscribe(model -> {
                        if (model.isSuccess()) {
                            payorderID(model.getData());
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception ex) {

        }
    }

    /**
     * Third step: copies the keys package, appid, sign, partnerid, prepayid, noncestr and
     * timestamp from the response map into a PayReq and sends it through the WeChat SDK; each
     * value must be a String for the casts to succeed.
     */
    private void payorderID(Object object) {
        Map m = (Map) object;
        final String appid;
        final String paypackage;
        final String partnerid;
        final String sign;
        final String prepayid;
        final String noncestr;
        final String timestamp;
        paypackage = (String) m.get("package");
        appid = (String) m.get("appid");
        sign = (String) m.get("sign");
        partnerid = (String) m.get("partnerid");
        prepayid = (String) m.get("prepayid");
        noncestr = (String) m.get("noncestr");
        timestamp = (String) m.get("timestamp");
        // A new IWXAPI is created on each payment and kept in the field that the runnable below
        // uses.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 在后台线程发起微信支付请求
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.packageValue = paypackage;
                request.sign = sign;
                iwxapi.sendReq(request);
            }
        };
        // The request is sent from a new background thread, not from the thread that received the
        // server response.
        new Thread(payRunnable).start();
    }

    /**
     * 获取返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only pay_success is handled, and only by logging when the result is RESULT_OK; other
        // request codes are ignored.
        switch (requestCode) {
            case pay_success:
                if (resultCode == RESULT_OK) {
                    Log.e("onActivityResult", "支付跳转成功");
                }
                break;
        }
    }

    private void conversationWrapper() {
        // The chat opens only once write-storage permission is held; otherwise a request is made,
        // and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {
        // Builds the Meiqia customer-service chat intent for this activity.
        Intent intent = new MQIntentBuilder(this)
                .build();
        startActivity(intent);
    }

    @SuppressLint("PrivateResource")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // On a grant, conversationWrapper runs again, now finds the permission and opens the
            // chat; a denial or an empty result shows the lack-of-authority toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                conversationWrapper();
            } else {
                ToastUtils.showT(this, getString(R.string.lack_of_authority));
            }
        }
    }
    /**
     * Methods the page calls by name through the bridge; each treats its argument as a JSONObject,
     * prints any JSONException from a missing key, and returns the argument's text with a tag
     * appended.
     */
    public class JsMyVideoApi {
        @JavascriptInterface
        public String jumpPageSyn(Object msg) {
            JSONObject obj = (JSONObject) msg;
            try {
                int page = obj.getInt("page");
                // 1 opens the chat; 2 and 3 open the 2D-to-3D and publish screens for a logged-in
                // user, or login otherwise, and then close this screen; any other value does
                // nothing.
                switch (page) {
                    case 1:
                        conversationWrapper();
                        break;
                    case 2:
                        if (UserHelper.isLogin()) {
                            startActivity(Brarelio2dto3dActivity.class);
                        } else {
                            startActivity(LoginActivity.class);
                        }
                        finish();
                        break;
                    case 3:
                        if (UserHelper.isLogin()) {
                            startActivity(PublishThreeDVideoActivity.class);
                        } else {
                            startActivity(LoginActivity.class);
                        }
                        finish();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg + "［jumpPageSyn］";
        }

        @JavascriptInterface
        public String shareWechatSyn(Object msg) {
            JSONObject obj = (JSONObject) msg;
            try {
                int type = obj.getInt("shareType");    //分享类型
                String title = obj.getString("title");//分享标题
                String desc = obj.getString("desc");//分享简介
                String link = obj.getString("link");//分享链接
                String imgUrl = obj.getString("imgUrl");//图片
                // Shares with the type, image, title, description and link read above; if any key
                // is missing, the share is skipped.
                ThirdPartyUtil.share2to3(type, Getmore2dto3dActivity.this,imgUrl , title, desc, link);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg + "［shareWechatSyn］";
        }

        @JavascriptInterface
        public String buyTimesByWechatSyn(Object msg) {
            JSONObject obj = (JSONObject) msg;
            try {
                String id = obj.getString("id");
                // When the WeChat check from init failed, a toast is shown and no order is
                // created.
                if (!isValid) {
                    Toast.makeText(Getmore2dto3dActivity.this, "您的微信版本过低或未装微信，无法支付", Toast.LENGTH_SHORT).show();
                } else {
                    Getmore2dto3dActivity.this.tobuy(id);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg + "［watchVideoSyn］";
        }
    }

}
