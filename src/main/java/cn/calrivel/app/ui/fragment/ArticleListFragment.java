/*
 * Shows a paged list of posts for one uid and type, fetched ten at a time from
 * SpaceInfoServices.infos into an ArticleAdapter. Pull-to-refresh resets to page 1, and load-more
 * moves to the next page. Row taps open the post detail. Row child taps handle comment, delete
 * with confirmation, follow toggle, praise and share, and the comment, praise and share paths send
 * users who are not logged in to LoginActivity. Opening a detail records mPosition and sets
 * isInArticleDetail, so the next RefreshSquareEvent fetches only the page holding that row instead
 * of reloading everything. Server results arrive through IoMainTransformer and change the
 * adapter's rows in place.
 */
package cn.calrivel.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.ArticleAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.event.RefreshSquareEvent;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.PublishActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.video.ArticleDetailActivity;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String UID = "uid";
    private static final String TYPE = "type";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    ArticleAdapter articleAdapter;
    /**
     * 1-based index of the last requested page. In getData, 1 means replace the rows and any other
     * value means append them; a failed request rolls it back by one.
     */
    private int page = 1;
    /**
     * Becomes "-1" when the argument holds null or is absent.
     */
    private String uid;
    private int type;
    /**
     * Adapter index of the row last opened in the detail screen; refreshOneItem uses it to find
     * which page to fetch.
     */
    private int mPosition = 0;
    /**
     * Set when a detail screen is opened and cleared by the next RefreshSquareEvent.
     */
    private boolean isInArticleDetail = false;
    /**
     * A RefreshSquareEvent after returning from a detail screen updates only the opened row; any
     * other event reloads from page 1. The flag is cleared in both cases, so a later event does a
     * full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshSquareEvent refreshSquareEvent) {
        Log.e("onRefreshEvent", "刷新圈子状态");
        if (isInArticleDetail) {
            playNetCheck();
            refreshOneItem();
        } else {
            onRefresh();
        }
        isInArticleDetail = false;
    }

    public static ArticleListFragment newInstance(int type, String uid) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(UID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * super.onCreate runs first and registers this fragment on the EventBus before the arguments
     * are read. type stays 0 if there are no arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playNetCheck();
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            uid = getArguments().getString(UID, "-1");
        }
    }

    /**
     * Any TokenBean posted on the bus reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(TokenBean tokenBean) {
        onRefresh();
    }

    /**
     * Called from BaseFragment.onCreateView after view binding, so both bound views are ready
     * here. Ends by loading page 1.
     */
    @Override
    protected void init() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter receives mHandler, which lets it post play-count messages back to this
        // fragment.
        recyclerView.setAdapter(articleAdapter = new ArticleAdapter(mHandler, false));
        articleAdapter.setOnLoadMoreListener(this, recyclerView);
        articleAdapter.openLoadAnimation(1);
        articleAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_posted_updates)));
        articleAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));


        // position is an index into articleAdapter.getData() at the time of the click.
        articleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_commentNum: {
                    if (UserHelper.isLogin()) {
                        // The flag and mPosition are set before launching, so the
                        // RefreshSquareEvent that follows refreshes just this row.
                        isInArticleDetail = true;
                        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("click", true);
                        mPosition = position;
                        // The post travels as a Serializable extra keyed by the InfosBean simple
                        // name, alongside a "click" flag of true.
                        intent.putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position));
                        intent.putExtras(bundle);
                        startActivity(ArticleDetailActivity.class, intent);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
                break;
                case R.id.tv_delete: {
                    // The post is captured here, before the dialog opens.
                    final InfosBean target = articleAdapter.getData().get(position);
                    new AlertDialog
                            .Builder(requireContext())
                            .setMessage(getString(R.string.confirm_deleting))
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The post is captured when the dialog opens and its current
                                    // row is looked up by id on confirm, in case the list reloaded.
                                    List<InfosBean> rows = articleAdapter.getData();
                                    // If no row with the target id remains, nothing is deleted.
                                    for (int index = 0; index < rows.size(); index++) {
                                        if (target.getId().equals(rows.get(index).getId())) {
                                            delete(target.getId(), index);
                                            break;
                                        }
                                    }
                                }
                            }).show();

                    break;
                }
                case R.id.tv_follow: {
                    makeFriend(position, articleAdapter.getData().get(position));
                }
                break;
                case R.id.tv_praiseNum: {
                    praise(articleAdapter.getData().get(position).getId(), position);
                }
                break;
                // Share opens PublishActivity with the selected post attached.
                case R.id.tv_share: {
                    if (UserHelper.isLogin()) {
                        startActivity(PublishActivity.class, new Intent().putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position)));
                    } else {
                        Toast.makeText(getContext(), getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            }
        });

        // Unlike the comment-count tap, a plain row tap opens the detail without a login check.
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            mPosition = position;
            isInArticleDetail = true;
            startActivity(ArticleDetailActivity.class,
                    new Intent()
                            .putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position)));
        });
        onRefresh();
    }

    /**
     * Requires login. The server's boolean answer is the new praise state, and it is applied at
     * the position captured when the row was clicked.
     */
    private void praise(String id, int position) {
        if (!UserHelper.isLogin()) {
            Toast.makeText(getContext(), getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        doHttp(SpaceInfoServices.class).praise(id)
                .compose(IoMainTransformer.create((BaseFragment) this))
                .subscribe(model -> {
                    refreshPraise(model.getData(), position);
                }, e -> e.printStackTrace());
    }

    /**
     * position must still index the same post. For example, a praiseNum of 4 becomes 5 with praise
     * set when data is true, and 3 when data is false.
     */
    public void refreshPraise(boolean data, int position) {
        InfosBean infosBean = articleAdapter.getData().get(position);
        infosBean.setPraise(data);
        if (data) {
            infosBean.setPraiseNum(infosBean.getPraiseNum() + 1);
        } else {
            infosBean.setPraiseNum(infosBean.getPraiseNum() - 1);
        }
        articleAdapter.notifyItemChanged(position);
    }

    /**
     * Sends 3 when the author is currently followed and 2 otherwise. On success it flips the local
     * follow flag and reloads from page 1.
     */
    private void makeFriend(final int position, InfosBean dataBean) {
        doHttp(SpaceInfoServices.class).
                friends(dataBean.getSpaceVo().getUid(), dataBean.getSpaceVo().getIsFocus() ? 3
                        : 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    LogUtils.e(model.getData());
                    // The flag is stored as 1 or 0, while getIsFocus is read as a boolean.
                    dataBean.getSpaceVo().setIsFocus(!dataBean.getSpaceVo().getIsFocus() ? 1 : 0);
                    // Resetting page before getData makes the reload replace the rows rather than
                    // append them.
                    page = 1;//刷新
                    getData();
                    articleAdapter.notifyDataSetChanged();
                }, e -> e.printStackTrace());
    }

    /**
     * Shows a progress indicator with the deleting text. The row at pos is removed only when the
     * server reports success.
     */
    final void delete(String id, final int pos) {
        doHttp(SpaceInfoServices.class)
                .delInfo(id)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, getString(R.string.deleting)))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        articleAdapter.remove(pos);
                    }
                }, e -> e.printStackTrace());
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests a page of size 10 with 0 and 0 for the next two arguments. The same size of 10 is
     * the threshold for detecting the last page.
     */
    public void getData() {
        doHttp(SpaceInfoServices.class)
                .infos(page, 10, 0, 0, uid, type)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                            if (model.isSuccess() && model.getData() != null) {
                                List<InfosBean> list = model.getData().getRecords();
                                // Page 1 replaces the whole list; later pages are appended.
                                if (page == 1) {
                                    articleAdapter.setNewData(list);
                                } else {
                                    articleAdapter.addData(list);
                                }
                                // For example, 7 records calls loadMoreEnd and stops further
                                // load-more requests, while exactly 10 calls loadMoreComplete so
                                // another page can be requested.
                                if (list.size() < 10) {
                                    articleAdapter.loadMoreEnd();
                                } else {
                                    articleAdapter.loadMoreComplete();
                                }
                            }
                            // Runs even when the response is unsuccessful or has no data, so the
                            // refresh spinner always stops.
                            swipeRefreshLayout.setRefreshing(false);
                        },
                        e -> {
                            // On error, load-more moves to its failed state and page is
                            // rolled back, so a retry asks for the same page number.
                            if (page > 1) {
                                page -= 1;
                            }
                            articleAdapter.loadMoreFail();
                            swipeRefreshLayout.setRefreshing(false);
                            e.printStackTrace();
                        });
    }

    /**
     * Re-fetches the page that holds mPosition. For example, mPosition 23 gives page 3, a start of
     * 20 and an in-page index of 3.
     */
    public void refreshOneItem() {
        int newpage = (mPosition / 10) + 1;
        doHttp(SpaceInfoServices.class)
                .infos(newpage, 10, 0, 0, uid, type)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                            if (model.isSuccess() && model.getData() != null) {
                                List<InfosBean> list = model.getData().getRecords();
                                int statr = (newpage - 1) * 10;
                                if (mPosition >= statr) {
                                    int indexInPage = mPosition - statr;
                                    // The row is replaced only while the post still sits at that
                                    // index; otherwise, for example after a deletion, the list reloads.
                                    List<InfosBean> shown = articleAdapter.getData();
                                    if (mPosition < shown.size() && indexInPage < list.size()
                                            && shown.get(mPosition).getId().equals(list.get(indexInPage).getId())) {
                                        articleAdapter.setData(mPosition, list.get(indexInPage));
                                    } else {
                                        onRefresh();
                                    }

                                }
                            }
                        },
                        e -> e.printStackTrace());
    }

    /**
     * playNetCheck only shows a toast when offline; the request is sent either way.
     */
    @Override
    public void onRefresh() {
        playNetCheck();
        page = 1;
        getData();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * page is advanced before fetching, and getData's error path undoes the increment.
     */
    @Override
    public void onLoadMoreRequested() {
        page += 1;
        getData();
    }

    /**
     * Raises the local play count by one only when the server returns success with true.
     */
    private void addPlayNum(InfosBean item) {
        doHttp(SpaceInfoServices.class).addPlays(item.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        if (model.getData()) {
                            item.setVideoPlays(item.getVideoPlays() + 1);
                            articleAdapter.notifyDataSetChanged();
                        }
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * A message whose what is 10001 carries an InfosBean in obj and triggers addPlayNum. The
     * no-argument Handler uses the looper of the thread that builds the fragment.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    InfosBean item = (InfosBean) msg.obj;
                    addPlayNum(item);
                default:
                    break;
            }
        }
    };

}
