/*
 * Adds previous and next buttons on top of the inherited video player and keeps a history of
 * played short videos. The launching intent supplies the first video; the next button and playback
 * completion both go to nextVideo, which either steps forward through the history or, at its end,
 * asks the server for another video, appends it and plays it. mList and mCurrentIndex are shared
 * by the click handler, nextVideo and the network callback, and mCanNext allows only one fetch at
 * a time. Network-type checks only show toasts and never stop playback.
 */
package cn.calrivel.app.ui.activity.video;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calrivel.app.R;
import cn.calrivel.app.api.HomePageServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.utils.PreferenceUtils;
import cn.calrivel.app.utils.ToastUtils;

import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BrarelioPlayShortVideoActivity extends PlayVideoBrarelioActivity {
    private static final String TAG = "Eyes3dPlayShortVideoActivity";

    private ViewGroup contentView;
    private ImageView mNextBtn, mPreviousBtn;
    /**
     * Cleared when a fetch starts and set again in onError or onComplete, so taps during a fetch
     * start no second request.
     */
    private boolean mCanNext = true;
    /**
     * Playback history, oldest first; capped at LIST_NUM by dropping the head before a fetched
     * video is appended.
     */
    private List<VideoListBean> mList = new ArrayList<>();
    /**
     * Position in mList of the video now playing.
     */
    private int mCurrentIndex = 0;
    private static final int LIST_NUM = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's video becomes entry 0, matching the initial mCurrentIndex of 0.
        VideoListBean videoList = (VideoListBean) getIntent().getSerializableExtra("video_msg");
        mList.add(videoList);

        // The button layout is added after the superclass has built its content, so the buttons
        // sit over the player.
        contentView = findViewById(android.R.id.content);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_short_video, null);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        contentView.addView(view);
        mPreviousBtn = view.findViewById(R.id.tv_previous);
        mPreviousBtn.setOnClickListener(this);
        mNextBtn = view.findViewById(R.id.tv_next);
        mNextBtn.setOnClickListener(this);

        // The hint shows only on the first launch, because the flag is stored as false right after
        // it.
        if (Boolean.valueOf(PreferenceUtils.getBoolean("first_paly_short_video", true))) {
            ToastUtils.showT(this, getString(R.string.users_better));
            PreferenceUtils.edit().putBoolean("first_paly_short_video", false).apply();
        }
        // Warns once on start when on mobile data.
        playNetCheck();
    }

    private void addView(View v, ViewGroup.LayoutParams lp) {
        if (v == null) {
            return;
        }
        contentView.addView(v, lp);
    }

    private void playNetCheck() {
        int code = getNetState();
        // 111116: mobile network
        if (code == 111116) {
            ToastUtils.showT(this, getString(R.string.non_Wi_Fi));
        }
    }

    public void checkNetIsOK() {
        int code = getNetState();
        // 111115: Wi-Fi, 111116: mobile network
        if (code != 111115 && code != 111116) {
            ToastUtils.showT(this, getString(R.string.checkbet_word));
        }
    }

    public int getNetState() {
        // Kept when there is no active network or its type is neither Wi-Fi nor mobile.
        int netState = 111112;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netState = 111115;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                netState = 111116;
            }
        }
        return netState;
    }


    @Override
    public void onClick(View v) {
        // The superclass handles its own controls before the buttons here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_previous:           //上一个
                Log.i(TAG, "onClick--tv_previous mCurrentIndex=" + mCurrentIndex + " mList.size()=" + mList.size());
                // Index 0 means the oldest entry held is already playing; the other tests cover an
                // empty list or an index past the end.
                if (mList.size() == 0 || mCurrentIndex > (mList.size() - 1) || mCurrentIndex <= 0) {
                    ToastUtils.showT(this, getString(R.string.already_topvideo));
                } else {
                    checkNetIsOK();
                    // Decrement before reading, so from index 2 entry 1 plays.
                    mCurrentIndex--;
                    VideoListBean vList = mList.get(mCurrentIndex);
                    playNextVideo(vList.getUrl(), vList.getTitle());
                }
                break;
            case R.id.tv_next:              //下一个
                nextVideo();
                break;
            default:
                break;
        }
    }

    private void nextVideo() {
        Log.i(TAG, "onClick--tv_next mCurrentIndex=" + mCurrentIndex + " mList.size()=" + mList.size());
        checkNetIsOK();
        // At the last entry (size 3, index 2) a fetch is needed; otherwise the entry after the
        // current one is replayed, which happens after stepping back with previous.
        if (mList.size() == 0 || mCurrentIndex >= (mList.size() - 1)) {
            if (mCanNext) {
                mCanNext = false;
                getNextShortVideo();
            }
        } else {
            mCurrentIndex++;
            VideoListBean vList = mList.get(mCurrentIndex);
            playNextVideo(vList.getUrl(), vList.getTitle());
        }
    }

    @Override
    public void playCompletion() {
        // Auto-advance takes the same path as the next button.
        nextVideo();
    }

    //根据短视频id取数据
    private void getNextShortVideo() {
        // Joins the ids of every held video with commas, e.g. ids 7 and 9 give "7,9", passed as
        // the third argument of getShortVideoNext; the cap keeps this to at most 100 ids.
        String idList = "";
        for (int i = 0; i < mList.size(); i++) {
            VideoListBean vList = mList.get(i);
            if (idList.length() == 0) {
                idList = vList.getId();
            } else {
                idList = idList + "," + vList.getId();
            }
        }
        Log.i(TAG, "--------getNextShortVideo idList=" + idList);
        doHttp(HomePageServices.class).getShortVideoNext(1, 1, idList)
                .compose(IoMainTransformer.create())
                .subscribe(new Observer<ApiModel<PageBean<VideoListBean>>>() {
                    @Override
                    public void onNext(ApiModel<PageBean<VideoListBean>> pageBeanApiModel) {
                        // A failed response or null data changes nothing; mCanNext is still reset
                        // in onComplete.
                        if (pageBeanApiModel.isSuccess()) {
                            if (pageBeanApiModel.getData() == null) {
                                return;
                            }
                            List<VideoListBean> beans = pageBeanApiModel.getData().getRecords();
                            // Empty records mean nothing more to play; otherwise only the first
                            // record is used.
                            if (beans.size() == 0) {
                                ToastUtils.showT(BrarelioPlayShortVideoActivity.this, getString(R.string.already_lastvideo));
                            } else {
                                VideoListBean vList = beans.get(0);
                                Log.i(TAG, "beans.get(0).getUrl()=" + beans.get(0).getUrl() + " bean.getTitle()=" + vList.getTitle());
                                // At 100 entries the oldest is removed first, so size stays 100
                                // and the new video lands at index 99.
                                if (mList.size() >= LIST_NUM) {
                                    mList.remove(0);
                                    Log.i(TAG, "mList.size()=" + mList.size());
                                }
                                mList.add(vList);
                                // Removing the head shifts indices, so the index is set afresh to
                                // the new last entry.
                                mCurrentIndex = mList.size() - 1;
                                playNextVideo(vList.getUrl(), vList.getTitle());
                                Log.i(TAG, "2222222222  mList.size()=" + mList.size());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enables fetching after a failure, as onComplete does after success.
                        mCanNext = true;
                    }

                    @Override
                    public void onComplete() {
                        mCanNext = true;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Builds the Retrofit service through RetrofitUtils; protected so subclasses can supply
     * another.
     */
    protected <T> T doHttp(Class<T> service) {
        return RetrofitUtils.create(service);
    }
}
