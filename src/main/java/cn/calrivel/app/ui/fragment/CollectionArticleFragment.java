/*
 * Shows the collected posts in a paged, pull-to-refresh list, ten per page, from the myCollects
 * request, with row actions for praise, share, follow and delete. init builds the adapter and then
 * calls onRefresh, which sets page to 1 and calls getData. Load-more adds one to page before it
 * calls getData, and a failed request moves page back. A RefreshSquareEvent or a TokenBean event,
 * delivered on the main thread, also reloads from page 1. Row actions change local data only when
 * the server reports success, and video playback is released on pause or when the playing row
 * scrolls away outside fullscreen.
 */
package cn.calrivel.app.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.BindView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.calrivel.app.R;
import cn.calrivel.app.adapter.ArticleAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.event.RefreshSquareEvent;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.ui.activity.PublishActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.video.ArticleDetailActivity;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionArticleFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout swipeRefreshLayout;

  ArticleAdapter articleAdapter;
  private String uid;
  private int type;
  /**
   * The 1-based page sent to myCollects. onRefresh sets it to 1, onLoadMoreRequested adds one, and
   * the error path subtracts one while it is above 1.
   */
  private int page=1;
  private boolean istruecollect;
  private static final String UID = "uid";
  private static final String TYPE = "type";
  /**
   * A posted RefreshSquareEvent throws away the loaded pages and reloads from page 1.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(RefreshSquareEvent event) {
    onRefresh();
  }

  public static CollectionArticleFragment newInstance() {
    CollectionArticleFragment collectionArticleFragment=new CollectionArticleFragment();
    return collectionArticleFragment;
  }

  /**
   * A posted TokenBean also reloads from page 1, so rows that depend on the user are fetched again
   * after a login.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLogin(TokenBean event) {
    onRefresh();
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets no arguments, so getArguments can be null here; istruecollect then
        // stays false.
        Bundle b=getArguments();
        if (b!=null){
            istruecollect=b.getBoolean("collectpage");
        }

    }

  @Override
  protected boolean isUseEventBus() {
    return true;
  }

  @Override
  protected int provideRootLayout() {
    return R.layout.fragment_article_list;
  }


  @Override
  protected void init() {
    swipeRefreshLayout.setOnRefreshListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    // The adapter starts with no data. It is assigned inline because every listener below reads
    // articleAdapter, so it must not be null.
    recyclerView.setAdapter(articleAdapter=new ArticleAdapter(null,true));
    articleAdapter.setOnLoadMoreListener(this,recyclerView);
    articleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    articleAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
    articleAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
    // Child clicks are told apart by view id, and position indexes the adapter's current data
    // list.
    articleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        int id = view.getId();
        if (id == R.id.tv_praiseNum) {
            praise(articleAdapter.getData().get(position).getId(),position);
        } else if (id==R.id.tv_share){
            // The whole InfosBean goes to PublishActivity as a Serializable extra, keyed by the
            // class's simple name; the detail screen below uses the same key.
            startActivity(PublishActivity.class,new Intent().putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position)));
        } else if (id==R.id.tv_follow){
            makeFriend(position,articleAdapter.getData().get(position));
        }else if (id==R.id.tv_delete){
            // The post is taken at tap time so that the confirm step can find it again by id.
            final InfosBean target = articleAdapter.getData().get(position);
            new AlertDialog.Builder(requireContext())
              .setMessage(getString(R.string.confirm_deleting))
              .setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int i) {
                      dialog.dismiss();
                  }
              })
                    .setPositiveButton(getString(R.string.confirm),new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      // The post is captured when the delete button was tapped and its current
                      // row is looked up by id on confirm, in case the list reloaded.
                      List<InfosBean> rows = articleAdapter.getData();
                      for (int index = 0; index < rows.size(); index++) {
                          if (target.getId().equals(rows.get(index).getId())) {
                              // The index found at confirm time is passed on. If the post is no
                              // longer in the list, no delete request is sent.
                              delete(target.getId(), index);
                              break;
                          }
                      }

                  }
              }).show();

        }
    });
    // A tap on the row body opens ArticleDetailActivity with the tapped post as a Serializable
    // extra.
    articleAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(ArticleDetailActivity.class,new Intent().putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position))));
    recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
      @Override
      public void onChildViewAttachedToWindow(View view) {

      }

      @Override
      public void onChildViewDetachedFromWindow(View view) {
        // findViewById returns null for rows that have no player view, and the null check below
        // skips those rows.
        Jzvd videoView= (Jzvd) view.findViewById(R.id.player);
        // Playback stops only when the detached player holds the URL that is playing now.
        // Scrolling away a player that is idle does nothing.
        if (videoView != null && videoView.jzDataSource != null && videoView.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
          Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
          // 2 is the fullscreen mode; keep playing while fullscreen
          if (currentJzvd != null && currentJzvd.currentScreen != 2) {
            Jzvd.releaseAllVideos();
          }
        }
      }
    });
    // Loads the first page as soon as the list is set up.
    onRefresh();
  }
    /**
     * Opens a bottom-anchored, full-width dialog whose first option calls collect for the given
     * position and whose cancel option just closes it.
     */
    private void showBottomDialog(int position) {
        Dialog dialog = new Dialog(getContext(),R.style.DialogTheme);
        dialog.setContentView(View.inflate(getContext(),R.layout.dialog,null));
        Window window = dialog.getWindow();
        //设置dialog在最底部
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_pop);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        View collection = dialog.findViewById(R.id.tv_take_photo);


        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            //collection
            public void onClick(View v) {
               collect(position);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the collect request for the row's id. On success the row is removed and the whole list
     * is redrawn; a failure is only printed.
     */
    private void collect(int position) {
      InfosBean bean = articleAdapter.getData().get(position);
        RetrofitUtils.create(SpaceInfoServices.class).collect(bean.getId()).compose(IoMainTransformer.create())
              .subscribe(new Consumer<ApiModel<Boolean>>() {
                  @Override
                  public void accept(ApiModel<Boolean> booleanApiModel) throws Exception {
                if (booleanApiModel.isSuccess()){
                    articleAdapter.remove(position);
                    articleAdapter.notifyDataSetChanged();
                }
                  }
              }, throwable -> throwable.printStackTrace());
    }


    private void praise(String infoId, int position) {
      // When no user is signed in, a toast is shown and LoginActivity is opened, and no request is
      // sent.
      if (!UserHelper.isLogin()) {
        Toast.makeText(requireContext(),getString(R.string.please_login),Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getContext(), LoginActivity.class));
        return;
      }
      doHttp(SpaceInfoServices.class).praise(infoId).compose(IoMainTransformer.create(this))
        .subscribe((model) -> {
          if (model.isSuccess()) {
            // model.getData() is the praise state the server reports after the toggle, and it is
            // passed on to refreshPraise.
            refreshPraise(model.getData(),position);
          }
        }, throwable -> throwable.printStackTrace());
    }

  /**
   * Sets the praised flag and moves the count by one in that direction. For example, praiseNum 5
   * becomes 6 when isPraise is true and 4 when it is false. Only the changed row is redrawn.
   */
  public void refreshPraise(boolean isPraise, int position) {
    InfosBean bean = articleAdapter.getData().get(position);
    bean.setPraise(isPraise);
              if (isPraise){
                  bean.setPraiseNum(bean.getPraiseNum()+1);
              }else {
                  bean.setPraiseNum(bean.getPraiseNum()-1);
              }
              articleAdapter.notifyItemChanged(position);
  }

  private void makeFriend(int position, InfosBean bean) {

        // Sends 3 when already following and 2 otherwise, then flips the local isFocus flag
        // only when the model reports success.
        doHttp(SpaceInfoServices.class).friends(bean.getSpaceVo().getUid(),bean.getSpaceVo().getIsFocus()?3:2).compose(IoMainTransformer.create(this))
          .subscribe((model) -> {
            LogUtils.e(model.getData());
            if (model.isSuccess()) {
              // setIsFocus takes an int while getIsFocus gives a boolean: a followed row (true) is
              // set to 0 and an unfollowed row is set to 1.
              bean.getSpaceVo().setIsFocus(bean.getSpaceVo().getIsFocus()?0:1);
              articleAdapter.notifyItemChanged(position);
            }
          }, throwable -> throwable.printStackTrace());

    }

    /**
     * Shows a progress dialog while the delete request runs and removes the row at position only
     * on success.
     */
    final void delete(String id, int position) {
        doHttp(SpaceInfoServices.class).delInfo(id).compose(IoMainTransformer.create(this))
          .compose(ProgressTransformer.create(this, "删除中。。。")).subscribe((model)->{
          if (model.isSuccess()) {
            articleAdapter.remove(position);
          }
        }, throwable -> throwable.printStackTrace());
    }


    @Override
  public void onPause() {
    super.onPause();
    // Stops all video playback whenever the fragment pauses, so no video keeps playing off screen.
    Jzvd.releaseAllVideos();
  }


   /**
    * Fetches one page of ten collected posts. Page 1 replaces the adapter data and later pages are
    * appended.
    */
   public void getData() {
            doHttp(SpaceInfoServices.class).myCollects(page, 10)
                    .compose(IoMainTransformer.create(this))
                    .compose(ProgressTransformer.create(this))
                    .subscribe((model) -> {
                        if (model.isSuccess()) {
                            if (model.getData() != null) {
                                List<InfosBean> list = model.getData().getRecords();
                                if (page == 1) {
                                    articleAdapter.setNewData(list);
                                } else {
                                    articleAdapter.addData(list);
                                }
                                // A short page ends load-more. For example, seven records on page
                                // 3 stop further requests, while exactly ten allow one more
                                // request, which may come back empty and then end it.
                                if (list.size() < 10) {
                                    articleAdapter.loadMoreEnd();
                                } else {
                                    articleAdapter.loadMoreComplete();
                                }
                            }
                        }
                        // The refresh spinner stops on every success path, even when isSuccess is
                        // false or data is null; load-more state is left unchanged in those two
                        // cases.
                        swipeRefreshLayout.setRefreshing(false);
                    }, (throwable) -> {
                        // On a network error during load-more the page counter is rolled back, so
                        // the next load-more asks for the failed page again.
                        if (page > 1) {
                            page--;
                        }
                        articleAdapter.loadMoreFail();
                        swipeRefreshLayout.setRefreshing(false);
                        throwable.printStackTrace();
                    });
    }

  @Override
  public void onRefresh() {

    // Refresh always starts again from the first page, so setNewData replaces whatever pages were
    // loaded.
    page = 1;
    getData();
  }

  @Override
  public void onLoadMoreRequested() {
    // page is raised before the request; the error path in getData undoes this when the request
    // fails.
    page++;
    getData();
  }
}
