/*
 * Shows the user's subscriptions as a paged list with pull-to-refresh and load-more, fetched ten
 * at a time from SpaceInfoServices.myFriends. A full refresh resets page to 1 and replaces the
 * adapter data, and load-more increments page and appends, so page and the adapter contents must
 * move together. Tapping a row opens that friend's home page and records the row's position. The
 * next RefreshSquareEvent then reloads only the page holding that row instead of the whole list. A
 * TokenBean event also triggers a full reload.
 */
package cn.calrivel.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.SubscribeAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.bean.FriendBean;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.event.RefreshSquareEvent;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.utils.ActivityUtils;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

	/**
	 * Bundle keys shared by newInstance and onCreate for the list type and the user id.
	 */
	private final static String TYPE = "type";
	private final static String UID = "uid";
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
	private String uid;
	/**
	 * 1-based page number shared by getScribeList, onRefresh and onLoadMoreRequested;
	 * refreshOneItem computes its own page instead.
	 */
	private int page = 1;
	/**
	 * Adapter position of the last tapped row, which refreshOneItem uses to find the page to
	 * reload.
	 */
	private int mPosition = 0;
	/**
	 * Set when a row is tapped and cleared by the next RefreshSquareEvent, which uses it to choose
	 * between a single-row and a full refresh.
	 */
	private boolean isInArticleDetail = false;

	SubscribeAdapter scribeAdapter;
	private int type;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshEvent(RefreshSquareEvent event) {
		// Returning from a tapped row refreshes only that row; any other event reloads from page
		// 1.
		if (isInArticleDetail) {
			playNetCheck();
			refreshOneItem();
		} else {
			onRefresh();
		}
		isInArticleDetail = false;
	}

	public static SubscribeListFragment newInstance(int type,String uid){
		SubscribeListFragment subscribeListFragment = new SubscribeListFragment();
		Bundle args = new Bundle();
		args.putInt(TYPE,type);
		args.putString(UID,uid);
		subscribeListFragment.setArguments(args);
		return subscribeListFragment;

	}

	@Override
	protected boolean isUseEventBus() {
		return true;
	}

	@Override public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		playNetCheck();
		if (getArguments() != null) {
			type = getArguments().getInt(TYPE);
			// Falls back to "-1" when no uid argument was supplied.
			uid = getArguments().getString(UID, "-1");
		}
	}

	@Override protected int provideRootLayout(){
		return R.layout.fragment_subscribe_list;
	}

	public Handler mHandler = new Handler(){
		@Override public void handleMessage(Message msg){
			switch(msg.what){
				case 10001:
					InfosBean Item = (InfosBean)msg.obj;

					break;
			}
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(TokenBean tokenBean) {
		onRefresh();
	}

	@Override protected void init(){
		Log.e("onCreate","---init");
		swipeRefreshLayout.setOnRefreshListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		recyclerView.setAdapter(scribeAdapter = new SubscribeAdapter(mHandler));
		scribeAdapter.setOnLoadMoreListener(this,recyclerView);
		scribeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		scribeAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_subscribed)));
		scribeAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
		// Position and flag are stored before navigating, so the RefreshSquareEvent that follows
		// can refresh just this row.
		scribeAdapter.setOnItemClickListener((adapter,view,position) -> {
					mPosition = position;
					isInArticleDetail = true;
					FriendBean model = scribeAdapter.getData().get(position);
				ActivityUtils.openPersonHomePage(getContext(), model.getFriendsId());
				}
		);
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void getScribeList(){
		//我的订阅
		doHttp(SpaceInfoServices.class).myFriends(page, 10, 4)
				.compose(IoMainTransformer.create(this))
				.subscribe(model -> {
					if (model.isSuccess() && model.getData() != null) {
						List<FriendBean> list = model.getData().getRecords();
						// Page 1 replaces the list, as a refresh does; later pages append.
						if (page == 1) {
							scribeAdapter.setNewData(list);
						} else {
							scribeAdapter.addData(list);
						}
						// A short page means no more records, so 7 items ends load-more, while
						// exactly 10 leaves it enabled for another request.
						if (list.size() < 10) {
							scribeAdapter.loadMoreEnd();
						} else {
							scribeAdapter.loadMoreComplete();
						}

					} else {
						// Rolls page back so the next load-more asks for the same page again; a
						// failed page 1 stays at 1.
						if (page > 1) page--;
						scribeAdapter.loadMoreFail();
					}

				}, throwable -> {
					if (page > 1) page--;
					scribeAdapter.loadMoreFail();
				});
	}

	public void refreshOneItem() {
		// Rows come ten per page, so position 23 maps to page 3, offset 20 and item 3 of that
		// page. This local page shadows the field, which leaves load-more paging untouched.
		int page = mPosition / 10 + 1;
		doHttp(SpaceInfoServices.class).myFriends(page, 10, 4)
				.compose(IoMainTransformer.create(this))
				.compose(ProgressTransformer.create(this))
				.subscribe(model -> {
					if (model.isSuccess() && model.getData() != null) {
						List<FriendBean> list = model.getData().getRecords();
						int offset = (page - 1) * 10;
						if (mPosition >= offset) {
							int itemPosition = mPosition - offset;
							List<FriendBean> shown = scribeAdapter.getData();
							// The row is replaced only if it is still within the shown data and
							// the fetched record at that slot has the same friend id. If the list
							// has shifted, a full reload runs instead.
							if (mPosition < shown.size() && itemPosition < list.size()
									&& Objects.equals(list.get(itemPosition).getFriendsId(), shown.get(mPosition).getFriendsId())) {
								scribeAdapter.setData(mPosition, list.get(itemPosition));
							} else {
								onRefresh();
							}
						}
					}

				}, throwable -> {
					throwable.printStackTrace();
				});
	}

	@Override
	public void onRefresh(){
		Log.e("onCreate","---onRefresh");
		playNetCheck();
		page=1;
		getScribeList();
		// The indicator is cleared as soon as the request is issued; the response arrives later
		// through the subscription.
		swipeRefreshLayout.setRefreshing(false);

	}

	@Override
	public void onLoadMoreRequested(){
		// This counter is incremented before the request and is rolled back on failure.
		page++;
		getScribeList();
	}



}
