/*
 * Shows a four-column grid of local media for the media type given at creation. It loads the media
 * once the storage read permission is granted, and again on each pull-to-refresh. getData scans
 * videos when the type is 1 (sorted and applied at once) or photos for any other type (applied
 * from a callback). It then gives the same list to the adapter and stores it in DataHolder under
 * the type. Item taps read that stored list back by type and open the tapped file in a 3D image
 * viewer; taps that follow too soon after the last accepted one are dropped.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.LocalMediaAdapter;
import cn.calrivel.app.entity.MultiMediaEntity;
import cn.calrivel.app.utils.DataHolder;
import cn.calrivel.app.utils.SpaceItemDecoration;
import cn.calrivel.app.utils.VideoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brarelio.eyes3dlibrary.Display3DImageActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private LocalMediaAdapter adapter;
    /**
     * Scan results; a fresh list is made on every scan and then shared by reference with the
     * adapter and DataHolder.
     */
    private ArrayList<MultiMediaEntity> list;
    /**
     * Value 1 selects the video scan and any other value the photo scan; it is also the key for
     * DataHolder reads and writes.
     */
    private int type;
    /**
     * Starts at 0, so the first tap always passes the interval check because the current time is
     * far above 1000 ms.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000L;
    private GridLayoutManager mlayoutManager;

    private static final String TYPE = "type";

    /**
     * Keeps the type in the arguments Bundle so that onCreate can read it back, including when the
     * system recreates the fragment.
     */
    public static LocalListFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        LocalListFragment fragment = new LocalListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and the fragment takes the photo branch.
        if (getArguments() != null)
            type = getArguments().getInt(TYPE);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        recyclerView.setLayoutManager(mlayoutManager = new GridLayoutManager(requireContext(), 4));//设置布局管理器
        // Spacing is one third of oneDp, using integer division.
        SpaceItemDecoration decoration = new SpaceItemDecoration(oneDp / 3);//设置item间距
        recyclerView.addItemDecoration(decoration);//添加item间距
        recyclerView.setAdapter(adapter = new LocalMediaAdapter());//设置adapter
        swipeRefreshLayout.setOnRefreshListener(this);
        list = new ArrayList<>();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                long currentTime = System.currentTimeMillis();
                // Strict comparison: with the last accepted tap at 5000 ms, a tap at 5800
                // (difference 800) or at 6000 (exactly 1000) is ignored, while one at 6001 opens
                // the viewer and becomes the new reference time.
                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = currentTime;
                    // The position indexes the list last written to DataHolder for this type, not
                    // the list field.
                    List<MultiMediaEntity> data = DataHolder.readData(type);
                    String path = data.get(position).getUrl();
                    Uri uri = Uri.fromFile(new File(path));
                    Intent intent = new Intent(getActivity(), Display3DImageActivity.class);
                    // The viewer receives the file URI as a string under the "imageuri" extra.
                    intent.putExtra("imageuri",uri.toString());
                    startActivity(intent);
                }
            }
        });
        getData();
    }


    private void getData() {
        // Replaced before the permission request so a refresh never appends to the previous scan.
        list = new ArrayList<>();//清除数据
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // When permission is denied nothing updates; only the refresh spinner is
                    // stopped.
                    if (granted) {
                        if (type == 1) {
                            list.addAll(VideoUtils.getVideoList(requireContext()));
                            // Collections.sort uses MultiMediaEntity's natural ordering; photos
                            // from the other branch are not sorted here.
                            Collections.sort(list);
                            adapter.setNewData(list);
                            swipeRefreshLayout.setRefreshing(false);
                            // Written after the adapter update, so the click handler reads the
                            // same list the grid shows.
                            DataHolder.writeData(list, type);
                        } else {
                            // The photo scan fills the given list itself and signals completion
                            // through the callback, where the adapter, spinner and holder are
                            // updated.
                            VideoUtils.getAllPhotoInfo(requireActivity(), list, () -> {
                                adapter.setNewData(list);
                                swipeRefreshLayout.setRefreshing(false);
                                DataHolder.writeData(list, type);//将数据写入holder
                            });
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Starts a new scan; getData stops the spinner when the scan succeeds and when permission
        // is denied.
        getData();
    }

    private void computeBoundsBackward(int firstCompletelyVisibleItemPosition) {
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_local_list;
    }

}
