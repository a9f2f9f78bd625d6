/*
 * Hosts a web page for the user's videos in a bridge-enabled WebView and serves the page's native
 * requests. init exposes JsMyVideoApi and the echo object, loads the page with the user id in its
 * query, hands the page the user info built by getUserInfo, and makes the page title the screen
 * title once loading finishes. The page calls back to play a video, open the publish screen or
 * download a file. Downloads go through BreakPointManager, whose listener drives the percentage
 * overlay. The page reloads on each resume and from the refresh menu.
 */
package cn.calrivel.app.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.calrivel.app.BrarelioApplication;
import cn.calrivel.app.R;
import cn.calrivel.app.dsbridge.CompletionHandler;
import cn.calrivel.app.dsbridge.DWebView;
import cn.calrivel.app.dsbridge.JsEchoApi;
import cn.calrivel.app.dsbridge.OnReturnValue;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.breakpoint.BreakPointManager;
import cn.calrivel.app.utils.breakpoint.network.download.DownloadInfo;
import cn.calrivel.app.utils.breakpoint.network.download.DownloadStateListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class BrarelioMyVideoActivity extends BaseActivity {
  @BindView(R.id.webview) DWebView dwebView;
  @BindView(R.id.muxer_pb) ProgressBar mProgressBar;
  @BindView(R.id.muxer_pb_num) TextView mProgressBarNum;
  @BindView(R.id.muxer_pb_layout) RelativeLayout mPBLayout;

    @Override protected void init() {
        // Web contents debugging is turned on only when the installed app carries the debuggable
        // flag.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Registered with a null namespace, so the page calls these methods by bare name, while
        // the echo object is reached under the "echo" prefix.
        dwebView.addJavascriptObject(new JsMyVideoApi(), null);
        dwebView.addJavascriptObject(new JsEchoApi(), "echo");
        // The user id goes in the query string; the token reaches the page separately through
        // postTokenAsyn below.
        dwebView.loadUrl("https://h5.media-host.example/h5/brarelio_my_video.html?userId="+ UserHelper.getUserBean().getId());
        // Sends getUserInfo's JSON to the page's postTokenAsyn handler and parses the reply's
        // "code" string as an integer; a reply without "code" only prints a stack trace.
        dwebView.callHandler("postTokenAsyn", new Object[]{getUserInfo()},  new OnReturnValue<JSONObject>() {
            @Override
            public void onValue(JSONObject retValue) {
                try {
                    // try get tokenStatus
                    Integer tokenStatus = Integer.valueOf(retValue.getString("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
      setMenu(R.drawable.refresh, v -> dwebView.reload());
      // Replacing the client makes the page's document title the activity title after each load
      // finishes.
      dwebView.setWebViewClient(new WebViewClient() {
        @Override public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          String title = view.getTitle();
          setTitle(title);
        }
      });
    }
/**
 * Collects the token, id, nickname and avatar into one JSON object. If a put fails, the stack
 * trace is printed and the object is returned with only the keys set so far.
 */
public JSONObject getUserInfo() {
    JSONObject jsonObject = new JSONObject();
    try {
        jsonObject.put("token", UserHelper.getToken());
        jsonObject.put("userId", UserHelper.getUserBean().getId());
        jsonObject.put("userName", UserHelper.getUserBean().getNickname());
        jsonObject.put("userAvatar", UserHelper.getUserBean().getAvatar());
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return jsonObject;
}

    /**
     * Reloads the page every time the activity resumes.
     */
    @Override protected void onResume() {
        super.onResume();
        dwebView.reload();
    }

    @Override protected int provideRootLayout() {
        return R.layout.activity_my_video;
    }

    private static final int H5_RESULT_TOKEN_INVALID = 0;
    private static final int H5_RESULT_SUCESS = 1;
    private static final int H5_RESULT_NO_TOKEN = 2;
    private static final int H5_RESULT_NO_USERID = 3;
    private static final int H5_RESULT_NO_USERNAME = 4;
    private static final int H5_RESULT_NO_USERAVATAR = 5;


    public class JsMyVideoApi {
        @JavascriptInterface
        public String watchVideoSyn(Object args) {
            JSONObject jsonObject = (JSONObject) args;
            try {
                String video_link = jsonObject.getString("videoUrl");
                playCheck(video_link, null, "online");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return args + "［watchVideoSyn］";
        }

        @JavascriptInterface
        public String publishVideoSyn(Object args) {
            JSONObject jsonObject = (JSONObject) args;
            try {
                String videoId = jsonObject.getString("videoId");
                String videoUrl = jsonObject.getString("videoUrl");
                String videoCover = jsonObject.getString("videoCover");
                // Started from this screen: the application context has no task to start it in.
                Intent intent = new Intent(BrarelioApplication.get(), PublishThreeDVideoActivity.class);
                intent.putExtra("videoId", videoId);
                intent.putExtra("url", videoUrl);
                intent.putExtra("videoCover", videoCover);
                intent.putExtra("publish2dto3d", true);
                BrarelioMyVideoActivity.this.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return args + "［watchVideoSyn］";
        }


        @JavascriptInterface
        public String downloadVideoSyn(Object args) {
            JSONObject jsonObject = (JSONObject) args;
            DownloadInfo downloadInfo = new DownloadInfo();
            try {
                String videoUrl = jsonObject.getString("videoUrl");
                String fileName = downloadFileName(jsonObject.getString("videoName"));
                if (fileName == null) {
                    return args + "下载";
                }
                downloadInfo.setFileName(fileName);
                downloadInfo.setDownloadUrl(videoUrl);
                downloadInfo.setSavePathDir(Constants.VIDEOPATH);
                // Bridge calls can arrive off the main thread, so the overlay change and the
                // download start are posted to the UI thread.
                BrarelioMyVideoActivity.this.runOnUiThread(() -> {
                    mPBLayout.setVisibility(View.GONE);
                    startListDownload(downloadInfo);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return args + "下载";
        }

        /**
         * Keeps only the last path segment, so "clips/../a.mp4" becomes "a.mp4" and any directory
         * parts are dropped. Null, empty, "." and ".." all give null.
         */
        private String downloadFileName(String name) {
            if (name == null) {
                return null;
            }
            String fileName = new File(name).getName();
            if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                return null;
            }
            return fileName;
        }

        private void startListDownload(DownloadInfo downloadInfo) {

            // The listener reads the same downloadInfo, so the success path is built from the
            // directory and name that were requested.
            BreakPointManager.get().download(BrarelioMyVideoActivity.this, downloadInfo,
                    new DownloadStateListener() {
                        @Override
                        public void onDownloadStart(String url) {
                            Log.e("onDownloadStart:" , "下载开始");
                        }

                        @Override
                        public void onDownloading(String url, long progress, long size) {
                            // Multiplies before dividing to keep integer precision: 512 of 2048
                            // bytes gives 51200 / 2048 = 25, shown as "25%".
                            long per = progress * 100 / size;

                            // The overlay is shown again on each progress tick after
                            // downloadVideoSyn hid it.
                            mPBLayout.setVisibility(View.VISIBLE);
                            String result = per + "%";
                            mProgressBarNum.setText(result);
                        }

                        @Override
                        public void onDownloadSuccess(String url) {
                            Toast.makeText(BrarelioMyVideoActivity.this, "下载完成", Toast.LENGTH_SHORT)
                                    .show();
                            String dd = downloadInfo.getSavePathDir() + "/" + downloadInfo.getFileName();
                            Uri uri = Uri.parse("file://" + dd);
                            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scannerIntent.setData(uri);
                            BrarelioMyVideoActivity.this.sendBroadcast(scannerIntent);

                            mPBLayout.setVisibility(View.GONE);
                        }
                        @Override
                        public void onDownloadError(String url) {
                            // On error only a toast is shown, and the overlay keeps its last
                            // state.
                            Toast.makeText(BrarelioMyVideoActivity.this, "下载报错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        @JavascriptInterface
        public void testAsyn(Object msg, CompletionHandler<String> handler) {
            handler.complete(msg + " [ asyn call]");
        }

        @JavascriptInterface
        public void testNoArgAsyn(Object msg, CompletionHandler<String> handler) {
            handler.complete("testNoArgAsyn   called [ asyn call]");
        }

        @JavascriptInterface
        public String testNoArgSyn(Object msg) throws JSONException {
            return "testNoArgSyn called [ syn call]";
        }

        public String testNever(Object msg) throws JSONException {
            return ((JSONObject)msg).getString("msg") + "[ never call]";
        }
    }

}
