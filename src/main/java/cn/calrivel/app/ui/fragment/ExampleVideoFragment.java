/*
 * Lists three demo videos in a four-column grid, each described by a DownloadInfo kept in shared
 * preferences under the file_down1 to file_down3 keys. egshow rebuilds the list from those saved
 * entries and seeds them with defaults when none exist. It runs from initView, the first onResume,
 * pull-to-refresh and each successful download. Tapping an entry plays the saved file once the
 * camera permission is granted and the calibration check passes; if the entry is not yet
 * downloaded, BreakPointManager downloads it with a percentage shown. isclick blocks further taps
 * until the play path starts or the download ends.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.DownloadAdapter;
import cn.calrivel.app.adapter.ExampleVideoAdapter;
import cn.calrivel.app.bean.ExampleBean;
import cn.calrivel.app.bean.SharedPreferenceUtil;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.SpaceItemDecoration;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.breakpoint.BreakPointManager;
import cn.calrivel.app.utils.breakpoint.network.download.DownloadInfo;
import cn.calrivel.app.utils.breakpoint.network.download.DownloadStateListener;

import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ExampleVideoFragment extends EyesBaseFragment {

    SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView reclview;

    Map<Integer, ExampleBean> map = new HashMap<>();
    /**
     * Set when an entry is tapped. It is cleared after the play path starts, or when a download
     * succeeds or fails.
     */
    private boolean isclick = false;

    private GridLayoutManager mlayoutManager;
    RelativeLayout mPBLayout;
    ProgressBar mProgressBar;
    TextView mProgressBarNum;
    private DownloadAdapter downloadAdapter;
    private TextView progress_text;
    private TextView current_progress;

    RxPermissions rxPermissions;

    /**
     * One entry per slot, with index 0 to 2 matching file_down1 to file_down3. egshow replaces
     * these with the saved or default entries.
     */
    DownloadInfo savebean1 = new DownloadInfo();
    DownloadInfo savebean2 = new DownloadInfo();
    DownloadInfo savebean3 = new DownloadInfo();


    public static ExampleVideoFragment newInstance() {
        Bundle args = new Bundle();
        ExampleVideoFragment videoRecomendFragment = new ExampleVideoFragment();
        videoRecomendFragment.setArguments(args);
        return videoRecomendFragment;
    }

    ExampleVideoAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_examplevideo;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        rxPermissions = new RxPermissions(getActivity());
    }

    /**
     * 1 until the first onResume has run initFirst, so later resumes do not call egshow again.
     */
    int isFirst = 1;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst == 1) {
            initFirst();
            isFirst = 0;
        }
    }

    private void initFirst() {
        egshow();
    }

    private File externalFilesDir;

    /**
     * On the first call it builds three default entries from the parallel arrays at the same index
     * i. The file name is the title text followed by what StringUtils.getMimeType returns for the
     * video URL, and the save folder is the app's external files directory. Each slot then uses
     * its saved entry, or saves the default if none is stored yet.
     */
    private void egshow() {
        externalFilesDir = getContext().getExternalFilesDir(null);
        // Defaults are seeded once per fragment instance; later calls find listloadInfo already
        // holding the three slot entries.
        if (isfirstshow) {
            List<DownloadInfo> listInfos = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                DownloadInfo downloadInfo = new DownloadInfo();
                String mFileName = getContext().getString(mTitles[i]) + StringUtils.getMimeType(mlocalurl[i]);
                String mTime = threetimeSize[i];
                downloadInfo.setFileName(mFileName);
                downloadInfo.setSavePathDir(externalFilesDir.getAbsolutePath());
                downloadInfo.setDownloadUrl(mlocalurl[i]);
                downloadInfo.setImgurl(mImg[i]);
                downloadInfo.setTitle(getContext().getString(mTitles[i]));
                downloadInfo.setVisibledown(true);
                downloadInfo.setTimeSize(mTime);
                listInfos.add(downloadInfo);
            }
            listloadInfo.addAll(listInfos);
            isfirstshow = false;
        }
        Object file_down1 = SharedPreferenceUtil.get("file_down1", "value_down1", getContext());
        //cache
        if (file_down1 == null && !listloadInfo.isEmpty()) {
            savebean1 = listloadInfo.get(0);
            SharedPreferenceUtil.save("file_down1", "value_down1", savebean1, getContext());
        } else {
            // An entry loaded from preferences is marked not downloadable when
            // BreakPointManager.isExistvideo() reports true. The tap handler then plays it,
            // provided a save path is set.
            savebean1 = (DownloadInfo) file_down1;
            if (BreakPointManager.isExistvideo()) {
                savebean1.setVisibledown(false);
            }
        }
        Object file_down2 = SharedPreferenceUtil.get("file_down2", "value_down2", getContext());
        //cache
        if (file_down2 == null && !listloadInfo.isEmpty()) {

            savebean2 = listloadInfo.get(1);
            SharedPreferenceUtil.save("file_down2", "value_down2", savebean2, getContext());

        } else {
            savebean2 = (DownloadInfo) file_down2;
            if (BreakPointManager.isExistvideo()) {
                savebean2.setVisibledown(false);
            }
        }

        Object file_down3 = SharedPreferenceUtil.get("file_down3", "value_down3", getContext());
        //cache
        if (file_down3 == null && !listloadInfo.isEmpty()) {
            savebean3 = listloadInfo.get(2);
            SharedPreferenceUtil.save("file_down3", "value_down3", savebean3, getContext());

        } else {
            savebean3 = (DownloadInfo) file_down3;
            if (BreakPointManager.isExistvideo()) {
                savebean3.setVisibledown(false);
            }
        }
        // Rebuilt in slot order, so list position 0 to 2 matches the preference keys used by
        // onDownloadSuccess. This is the same list the adapter holds, so it changes in place.
        listloadInfo.clear();
        listloadInfo.add(savebean1);
        listloadInfo.add(savebean2);
        listloadInfo.add(savebean3);
    }

    private boolean isfirstshow = true;


    /**
     * These four arrays are parallel: index i in each describes the same demo.
     */
    private int[] mTitles = {R.string.camera_3d, R.string.big_Bunny, R.string.fish_boss};
    private String[] mImg = {Constants.DEMO_HOST + "/3d_demo/demo_01.jpg", Constants.DEMO_HOST + "/3d_demo/demo_02.jpg", Constants.DEMO_HOST + "/3d_demo/demo_03.jpg"};
    private String[] mlocalurl = {Constants.DEMO_HOST + "/3d_demo/demo_01.mp4",
            Constants.DEMO_HOST + "/3d_demo/demo_02.mp4",
            Constants.DEMO_HOST + "/3d_demo/demo_03.mp4"};
    /**
     * Durations shown as minutes:seconds text, not computed from the files.
     */
    private String[] threetimeSize = {"00:45", "00:55", "00:40"};
    private List<ExampleBean> listbean = new ArrayList<>();
    private List<DownloadInfo> listloadInfo = new ArrayList<>();


    @Override
    public void initView(View view) {
        super.initView(view);
        egshow();
        mProgressBar = (ProgressBar) view.findViewById(R.id.muxer_pb);
        mProgressBarNum = (TextView) view.findViewById(R.id.muxer_pb_num);
        mPBLayout = (RelativeLayout) view.findViewById(R.id.muxer_pb_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.videorecomend_swiperefresh);
        reclview = (RecyclerView) view.findViewById(R.id.videorecomend_lv);
        mlayoutManager = new GridLayoutManager(requireContext(), 4);
        reclview.setLayoutManager(mlayoutManager);
        // The gap is one third of oneDp, using integer division.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(oneDp / 3);
        reclview.addItemDecoration(spaceItemDecoration);
        Log.e("initView111", "" + map.size());

        adapter = new ExampleVideoAdapter(listloadInfo, getContext());
        reclview.setAdapter(adapter);
        reclview.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new ExampleVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {
                switch (view.getId()) {
                    case R.id.egg_frame:
                        if (isclick) {
                            break;
                        }
                        isclick = true;
                        mPBLayout.setVisibility(View.GONE);
                        // An entry plays directly only when it is marked not downloadable and has
                        // a save path. Otherwise it is downloaded, and isclick stays true until
                        // the download succeeds or fails.
                        if (!listloadInfo.get(postion).isVisibledown() && listloadInfo.get(postion).getSavepath() != null) {
                            setCamera(listloadInfo.get(postion));
                            isclick = false;
                        } else {
                            startListDownload(listloadInfo.get(postion), postion);
                        }
                        break;
                }
            }
        });
    }

    /**
     * poation is the slot index, which selects the preference key to update when the download
     * succeeds.
     */
    private void startListDownload(final DownloadInfo downloadInfo, final int poation) {

        BreakPointManager.get().download((RxAppCompatActivity) getActivity(), downloadInfo
                , new DownloadStateListener() {
                    @Override
                    public void onDownloadStart(String url) {
                        Log.e("onDownloadStart:", "下载开始");
                    }

                    @Override
                    public void onDownloading(String url, long finishedLen, long totalLen) {
                        // Integer percentage: for example, 512 of 2048 bytes gives 51200 / 2048 =
                        // 25, shown as "25%".
                        long progress = finishedLen * 100 / totalLen;
                        mPBLayout.setVisibility(View.VISIBLE);
                        mProgressBarNum.setText(progress + "%");
                    }

                    @Override
                    public void onDownloadSuccess(String url) {
                        Toast.makeText(getContext(), "下载完成", Toast.LENGTH_SHORT).show();
                        if (poation == 0) {
                            // The saved path joins folder and file name with "/". downloadInfo1 is
                            // the same object as downloadInfo, so the list entry is updated too,
                            // not just the stored copy.
                            String path = downloadInfo.getSavePathDir() + "/" + downloadInfo.getFileName();
                            DownloadInfo downloadInfo1 = downloadInfo;
                            downloadInfo1.setVisibledown(false);
                            downloadInfo1.setSavepath(path);
                            SharedPreferenceUtil.save("file_down1", "value_down1", downloadInfo1, getContext());
                        } else if (poation == 1) {
                            String path = downloadInfo.getSavePathDir() + "/" + downloadInfo.getFileName();
                            DownloadInfo downloadInfo1 = downloadInfo;
                            downloadInfo1.setVisibledown(false);
                            downloadInfo1.setSavepath(path);
                            SharedPreferenceUtil.save("file_down2", "value_down2", downloadInfo1, getContext());
                        } else if (poation == 2) {
                            String path = downloadInfo.getSavePathDir() + "/" + downloadInfo.getFileName();
                            DownloadInfo downloadInfo1 = downloadInfo;
                            downloadInfo1.setVisibledown(false);
                            downloadInfo1.setSavepath(path);
                            SharedPreferenceUtil.save("file_down3", "value_down3", downloadInfo1, getContext());
                        }
                        isclick = false;
                        mPBLayout.setVisibility(View.GONE);
                        // Reloads the slots from preferences before redrawing only the changed
                        // item.
                        egshow();
                        adapter.notifyItemChanged(poation);
                    }

                    @Override
                    public void onDownloadError(String url) {
                        Toast.makeText(getContext(), "下载报错", Toast.LENGTH_SHORT).show();
                        // allow the item to be clicked again after a failed download
                        isclick = false;
                        mPBLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs synchronously inside this callback, so the spinner is switched
                // off again straight away.
                swipeRefreshLayout.setRefreshing(true);
                adapter.notifyDataSetChanged();
                egshow();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The permission result comes through RxPermissions. If it is granted and calibration exists,
     * the local file plays. If it is granted without calibration, activeDia asks whether to
     * calibrate first. If it is denied, diaShow explains how to enable the camera.
     */
    public void setCamera(final DownloadInfo film) {
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            if (OpenGLUtils.hasCalibration(getActivity())) {
                                Intent intent = new Intent(getActivity(), PlayVideoBrarelioActivity.class);
                                intent.putExtra("playType", "local");
                                intent.putExtra("urlOrPath", film.getSavepath());
                                intent.putExtra("playName", film.getTitle());
                                startActivity(intent);
                            } else {
                                activeDia(film);
                            }
                        } else {
                            diaShow();
                        }
                    }
                });
    }

    Dialog activeDialog;

    /**
     * A new non-cancellable dialog is built on every call. The yes button, labelled setting_later,
     * plays the file anyway; the other button, labelled proofreading_immediately, opens
     * CalibrationV3Activity.
     */
    private void activeDia(final DownloadInfo film) {

        View dialog = View.inflate(getActivity(), R.layout.dialog_notice, null);
        activeDialog = new Dialog(getActivity(), R.style.dialog);
        activeDialog.setContentView(dialog);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button notice_yesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView notice_tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        notice_tv1.setVisibility(View.GONE);
        notice_tv2.setText(R.string.proofreading_before);
        notice_yesbtn.setText(R.string.setting_later);
        notice_canclebtn.setText(R.string.proofreading_immediately);
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeDialog.dismiss();
                Intent intent = new Intent(getActivity(), PlayVideoBrarelioActivity.class);
                intent.putExtra("playType", "local");
                intent.putExtra("urlOrPath", film.getSavepath());
                intent.putExtra("playName", film.getTitle());
                startActivity(intent);
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeDialog.dismiss();
                Intent intent = new Intent(getActivity(), CalibrationV3Activity.class);
                startActivity(intent);
            }
        });
        activeDialog.show();
        WindowManager.LayoutParams params = activeDialog.getWindow().getAttributes();
        // The width is applied after show(), at three quarters of the screen; for example, a
        // screenWidth of 1080 gives 810.
        params.width = screenWidth * 3 / 4;
        activeDialog.getWindow().setAttributes(params);
    }

    Dialog goSetcameraDialog;

    /**
     * The permission dialog is built once and then reused, and it is shown again only if it is not
     * already showing.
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

    public void goSetCameraDia() {
        View gosetview = View.inflate(getActivity(), R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(getActivity(), R.style.dialog);
        goSetcameraDialog.setContentView(gosetview);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        Button notice_yesbtn = (Button) goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = (Button) goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView notice_tv1 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);
        notice_yesbtn.setText(getString(R.string.setting));
        notice_canclebtn.setText(getString(R.string.cancel));
        notice_tv1.setText(getString(R.string.notifications));
        notice_tv2.setText(getString(R.string.Word_noticecamera));
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toSet runs before the dialog is dismissed, so the settings action starts while
                // the dialog is still on screen.
                toSet();
                goSetcameraDialog.dismiss();
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetcameraDialog.dismiss();
            }
        });
        goSetcameraDialog.show();
        WindowManager.LayoutParams params = goSetcameraDialog.getWindow().getAttributes();
        params.width = screenWidth * 3 / 4;
        goSetcameraDialog.getWindow().setAttributes(params);
    }
}
