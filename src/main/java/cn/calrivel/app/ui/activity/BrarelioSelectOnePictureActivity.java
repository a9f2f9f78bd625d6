/*
 * Shows the device's photos in a four-column grid with pull-to-refresh and returns the photo the
 * user taps. getData asks for permission to read storage, then has VideoUtils fill the shared
 * list, sorts it, shows it and stores it in DataHolder under type. A tap reads the path back from
 * DataHolder at the tapped position. Portrait images are refused with a toast, and an accepted
 * image is returned as a file URI string under "background_path".
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.LocalMediaAdapter;
import cn.calrivel.app.entity.MultiMediaEntity;
import cn.calrivel.app.utils.DataHolder;
import cn.calrivel.app.utils.SpaceItemDecoration;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.VideoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择一张背景图的类
 */
public class BrarelioSelectOnePictureActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener {
	public int oneDp;
	public int screenWidth;
	public int screenHeight;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	private GridLayoutManager mlayoutManager;

	private ArrayList<MultiMediaEntity> list;

	private LocalMediaAdapter adapter;

	@BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
	private int type;

	@Override
	protected void init() {
		setTitle("我的相册");
		setTextMenu(getString(R.string.cancel), new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		mlayoutManager = new GridLayoutManager(this, 4);
		recyclerView.setLayoutManager(mlayoutManager);
		// The spacing between cells is a third of oneDp.
		int space = oneDp / 3;

		SpaceItemDecoration decoration =new SpaceItemDecoration(space);

		recyclerView.addItemDecoration(decoration);
		adapter = new LocalMediaAdapter();

		recyclerView.setAdapter(adapter);

		swipeRefreshLayout.setOnRefreshListener(this);



		list = new ArrayList<>();



		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {


				// The path comes from the DataHolder copy written in getData, so positions must
				// match that list.
				String path = DataHolder.readData(type).get(position).getUrl();

				Uri uri = Uri.fromFile(new File(path));
				Log.i("devuser","onSimpleItemClick uri="+ uri);

				// 只接受横向图片
				if(isWidthlessHeight(uri, BrarelioSelectOnePictureActivity.this)){
					ToastUtils.showT(BrarelioSelectOnePictureActivity.this, getString(R.string.select_landscape_img) );
					return ;
				}

				Intent intent = new Intent();

				intent.putExtra("background_path", uri.toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});


		getData();
	}

	private void getData() {
		// Clearing first keeps a refresh from adding a second copy of every photo.
		list.clear();
		BrarelioSelectOnePictureActivity activity=this;
		// The media query runs only when permission is granted.
		new RxPermissions(this)
				.request(Manifest.permission.READ_EXTERNAL_STORAGE)
				.subscribe(granted -> {
					// If permission is denied, only the refresh spinner is stopped, and the list
					// stays empty.
					if (!granted) {
						swipeRefreshLayout.setRefreshing(false);
						return;
					}
					// Sorting, display, stopping the spinner and writing to DataHolder all wait
					// for the photo query's completion callback.
					VideoUtils.getAllPhotoInfo(activity, list, () -> {
					Collections.sort(list);
					adapter.setNewData(list);
					swipeRefreshLayout.setRefreshing(false);
					DataHolder.writeData(list, type);
					});
				});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns the whole permission request and query.
		getData();
	}

	@Override
	protected int provideRootLayout() {
		return R.layout.activity_select_one_pic;
	}

}
