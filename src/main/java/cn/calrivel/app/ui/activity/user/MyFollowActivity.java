/*
 * Shows a paged list of the users that one user follows, and lets the viewer follow or unfollow
 * each of them from its row. initializationData reads userId and userName from the intent before
 * calling super. init then sets the title, builds the adapter and asks for page 1 through
 * getFollow. Each load-more request raises page and calls getFollow again, which replaces the rows
 * for page 1 and appends them for later pages. A tap on a row's follow button goes to makeFriend,
 * which updates only that row once the server reports success.
 */
package cn.calrivel.app.ui.activity.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BaseAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.PersonBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyFollowActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the loaded rows. Both the child-click listener and makeFriend index into its data by
     * adapter position.
     */
    BaseAdapter<PersonBean> adapter;
    private String userId, userName;
    /**
     * Page number starting at 1, shared by onLoadMoreRequested and getFollow. While it is 1, a
     * response replaces the list instead of extending it.
     */
    private int page = 1;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected void init() {
        // userId is dereferenced here, so this relies on initializationData having set it. The
        // own-list title is used only when someone is logged in and the ids match; otherwise the
        // title is built from userName.
        if (UserHelper.isLogin() && userId.equals(UserHelper.getUserBean().getId())) {
            setTitle("我的关注");
        } else {
            setTitle(userName + "的关注");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both the follow button's text and its background come from getIsFocus.
        // addOnClickListener routes taps on tv_follow to the item-child listener below.
        adapter = new BaseAdapter<PersonBean>(R.layout.item_user) {
            @Override
            protected void convert(BaseViewHolder helper, PersonBean item) {
                HeadIcon headIcon = helper.getView(R.id.iv_head_icon);
                headIcon.setUid(item.getUid());
                GlideUtils.displayCircleImage(item.getAvatar(), headIcon);
                helper.setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_content, item.getShuo())
                        .setText(R.id.tv_follow, getString(item.getIsFocus() ? R.string.already_concerned : R.string.subscribe))
                        .setBackgroundRes(R.id.tv_follow, item.getIsFocus() ? R.drawable.shape_concerned : R.drawable.shape_unconcerned)
                        .addOnClickListener(R.id.tv_follow);
            }
        };
        // The lambda parameter adapter hides the field of the same name, so the row data is read
        // through this.adapter.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_follow) {
                PersonBean bean = this.adapter.getData().get(position);
                makeFriend(bean.getUid(), bean.getIsFocus(), position);
            }
        });
        // Turns on load-more for this RecyclerView, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The empty view appears when the adapter holds no rows, for example when page 1 comes
        // back with no records.
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        recyclerView.setAdapter(adapter);
        // page is still 1 here, so this first result goes through setNewData.
        getFollow();
    }


    @Override
    protected void initializationData(Intent intent) {
        // Both extras are read before super.initializationData so that init can use them.
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        // A missing or empty userId falls back to the logged-in user's id. If nobody is logged in,
        // it stays as it came.
        if ((userId == null || userId.isEmpty()) && UserHelper.isLogin()) {
            userId = UserHelper.getUserBean().getId();
        }
        super.initializationData(intent);
    }


    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request and rolled back on failure, so a failed page is
        // requested again on the next load-more.
        page++;
        getFollow();
    }

    private void makeFriend(String followUid, boolean isFollow, int position) {
        SpaceInfoServices api = doHttp(SpaceInfoServices.class);
        // Type 3 is sent when the row is already followed and 2 when it is not. The value is
        // passed unchanged to friends.
        int type = isFollow ? 3 : 2;
        api.friends(followUid, type)
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    // Flips the local flag only when apiModel.isSuccess(); position is
                    // captured at tap time, so it assumes the list has not been reset meanwhile.
                    if (apiModel.isSuccess()) {
                        // The flag becomes 1 when the row was not followed and 0 when it was.
                        // notifyItemChanged rebinds the row, so the button text and background
                        // switch.
                        adapter.getData().get(position).setIsFocus(!isFollow ? 1 : 0);
                        adapter.notifyItemChanged(position);
                    }
                }, throwable -> {
                });

    }

    private void getFollow() {
        // Requests the current page with a page size of 10 for userId. Results arrive on the main
        // thread, and a progress indicator runs while the request is open.
        doHttp(UserServices.class).focus(page, 10, userId)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess() && apiModel.getData() != null) {
                        List<PersonBean> records = apiModel.getData().getRecords();
                        if (page == 1) {
                            adapter.setNewData(records);
                        } else {
                            adapter.addData(records);
                        }
                        // A page with fewer than 10 rows counts as the last page and stops
                        // load-more. For example, 23 follows come back as 10, 10 and 3, and the
                        // third page ends loading. A full page of 10 keeps load-more active, so a
                        // total that divides by 10 costs one more request that returns fewer rows.
                        if (records.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // Page 1 is never decremented, so page stays at least 1 whether the
                        // request failed on the server or in the error handler below.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }
                }, throwable -> {
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                });
    }
}
