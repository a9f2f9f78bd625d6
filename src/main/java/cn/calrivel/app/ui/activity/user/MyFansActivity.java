/*
 * Lists the followers of a user ten at a time, with load-more paging and a follow/unfollow button
 * on each row. The user id comes from the intent, falling back to the logged-in user's id. getFans
 * loads the current page, and onLoadMoreRequested advances it. A failed load rolls page back so
 * the next attempt repeats it. Follow taps call friends and, on success, flip that row's isFocus
 * in place.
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

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * May still be null if the intent has none and nobody is logged in.
     */
    private String userId;//用户id

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_my_fans;
    }

    private String userName;
    BaseAdapter<PersonBean> adapter;
    /**
     * 1-based page index, shared between getFans and onLoadMoreRequested.
     */
    private int page = 1;

    @Override
    protected void initializationData(Intent intent) {
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        // An empty or missing id falls back to the logged-in user, so the screen shows your own
        // fans.
        if ((userId == null || userId.isEmpty()) && UserHelper.isLogin()) {
            userId = UserHelper.getUserBean().getId();
        }
        super.initializationData(intent);
    }

    @Override
    protected void init() {
        // The title reads "X's fans" unless a user is logged in and the id is their own, in which
        // case it reads "My fans".
        if (!UserHelper.isLogin() || !(userId.equals(UserHelper.getUserBean().getId()))) {
            setTitle(userName + "的粉丝");
        } else {
            setTitle("我的粉丝");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds avatar, name and text. The follow button's label and background come from
        // isFocus, and the button reports taps through the item-child listener.
        adapter = new BaseAdapter<PersonBean>(R.layout.item_user) {
            @Override
            protected void convert(BaseViewHolder helper, PersonBean item) {
                HeadIcon headIcon = helper.getView(R.id.iv_head_icon);
                headIcon.setUid(item.getUid());

                GlideUtils.displayCircleImage(item.getAvatar(), headIcon);
                helper.setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_content, item.getShuo())
                        .setText(R.id.tv_follow, item.getIsFocus() ? getString(R.string.already_concerned) : getString(R.string.subscribe))
                        .setBackgroundRes(R.id.tv_follow, item.getIsFocus() ? R.drawable.shape_concerned : R.drawable.shape_unconcerned)
                        .addOnClickListener(R.id.tv_follow);
            }
        };
        // Scrolling near the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_follow:
                    // Uses this.adapter because the lambda's own adapter parameter has the same
                    // name.
                    PersonBean data = this.adapter.getData().get(position);
                    makeFriend(data.getUid(), data.getIsFocus(), position);
                    break;
            }
        });

        getFans();
    }

    private void makeFriend(String uid, boolean isFocus, int position) {
        // Action 3 is sent when already following and 2 when not. The local state flips only when
        // apiModel reports success, and the position must still refer to the same row.
        doHttp(SpaceInfoServices.class).friends(uid, isFocus ? 3 : 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (!apiModel.isSuccess()) {
                        return;
                    }
                    // setIsFocus takes an int: 1 if it was not followed before, otherwise 0.
                    adapter.getData().get(position).setIsFocus(!isFocus ? 1 : 0);
                    adapter.notifyItemChanged(position);
                }, throwable -> {
                });
    }


    private void getFans() {
        // Requests ten records per page; the list-size check below relies on the same 10.
        doHttp(UserServices.class).fans(page, 10, userId)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess() && apiModel.getData() != null) {
                        List<PersonBean> list = apiModel.getData().getRecords();
                        // Page 1 replaces the list; later pages are appended.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // A short page means the end: with 7 records, loadMoreEnd stops further
                        // requests. With exactly 10, another load is allowed.
                        if (list.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // The page counter is rolled back, so a retry asks for the same page again.
                        page--;
                        adapter.loadMoreFail();
                    }
                }, throwable -> {
                    // Network errors also roll back the page, so a retry asks for the same page
                    // again.
                    page--;
                    adapter.loadMoreFail();
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before the request; getFans undoes this on failure.
        page++;
        getFans();
    }
}
