/*
 * Shows a looping card banner and a two-state display-mode icon for a home screen. initBanner
 * turns on looping and calls getBannerData, which puts the fetched banners into the banner as
 * pages, each built by a BannerViewHolder. Tapping a page fetches that banner's details through
 * getBannerDetail, and handlerBanner opens one of three activities chosen by the detail's type.
 * The display mode is a single int shared by the toggle, the getter and setter, and the icon
 * refresh. addHeaderView moves the banner layout into an adapter as its header.
 */
package cn.calrivel.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BaseAdapter;
import cn.calrivel.app.api.HomePageServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.BannerBean;
import cn.calrivel.app.bean.BannerDetailBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.Getmore2dto3dActivity;
import cn.calrivel.app.ui.activity.RichTextActivity;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.widget.cardbanner.MZBannerView;
import cn.calrivel.app.widget.cardbanner.holder.MZViewHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BrarelioHomeBaseFragment extends BaseFragment {

    /**
     * Filled by the generated view binding, holding one page per BannerBean.
     */
    @BindView(R.id.banner)
    MZBannerView<BannerBean> banner;
    @BindView(R.id.banner_layout)
    LinearLayout mBannerLayout;
    /**
     * 0 selects the card_mode icon and any other value selects the list_mode icon; it starts at 1.
     */
    private int mDisplayMode = 1;


    @Override
    protected void init() {

    }

    @Override
    protected int provideRootLayout() {
        return 0;
    }

    /**
     * Flips between 0 and 1, so 1 becomes 0 and 0 becomes 1; any non-zero value set earlier also
     * becomes 0. The icon is then redrawn.
     */
    public void switchDisplayMode() {
        ImageView imageView = (ImageView) ((Activity) requireContext()).findViewById(R.id.display_mode);
        if (mDisplayMode == 0) {
            mDisplayMode = 1;
        } else {
            mDisplayMode = 0;
        }
        showDisplayModeIcon();
    }

    public int getDispalyMode() {
        return mDisplayMode;
    }

    /**
     * Stored without a range check, so any non-zero value shows the list_mode icon.
     */
    public void setDefaultDisplayMode(int defDispalyMode) {
        mDisplayMode = defDispalyMode;
    }

    /**
     * Looks for the icon in the host activity's views, not the fragment's own view. Nothing
     * happens when the fragment has no context or the activity has no display_mode view.
     */
    public void showDisplayModeIcon() {
        Context context = this.getContext();
        if (context != null) {
            ImageView imageView = (ImageView) ((Activity) context).findViewById(R.id.display_mode);
            if (imageView != null) {
                if (mDisplayMode == 0) {
                    imageView.setImageResource(R.drawable.card_mode);
                } else {
                    imageView.setImageResource(R.drawable.list_mode);
                }
            }
        }
    }

    /**
     * Android lets a view have only one parent and throws IllegalStateException when adding a view
     * that still has one. Removing the layout from its current parent first lets the same layout
     * be handed to a new adapter.
     */
    public void addHeaderView(BaseAdapter adapter) {
        final ViewParent parent = mBannerLayout.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mBannerLayout);
        }
        adapter.addHeaderView(mBannerLayout);
    }

    /**
     * Does nothing, not even the request, when the banner view is not bound.
     */
    public void initBanner() {
        if (banner != null) {
            banner.setCanLoop(true);
            getBannerData();
        }
    }

    /**
     * A response is used only when it reports success and carries data. Otherwise, or on error,
     * the banner keeps its current pages.
     */
    public void getBannerData() {
        doHttp(HomePageServices.class).getBanners().compose(IoMainTransformer.create(this)).subscribe(new Observer<ApiModel<List<BannerBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiModel<List<BannerBean>> listApiModel) {
                if (listApiModel.isSuccess() && listApiModel.getData() != null) {
                    // The constructor reference makes a fresh BannerViewHolder for each page.
                    banner.setPages(listApiModel.getData(), BannerViewHolder::new, false);
                    banner.start();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * true picks the school banner endpoint and false the general one. The banner click handler
     * passes false.
     */
    private void getBannerDetail(boolean source, BannerBean bean) {
        Observable<ApiModel<BannerDetailBean>> observable;
        if (source) {
            observable = doHttp(HomePageServices.class).getSchoolBannerById(bean.getId());
        } else {
            observable = doHttp(HomePageServices.class).getBannerById(bean.getId());
        }
        observable.compose(IoMainTransformer.create(this)).subscribe(new Observer<ApiModel<BannerDetailBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiModel<BannerDetailBean> detailBeanApiModel) {
                if (detailBeanApiModel.getData() != null && detailBeanApiModel.isSuccess()) {
                    handlerBanner(detailBeanApiModel.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The fragment may be detached by the time the error arrives, so the toast is
                // skipped without a context.
                Context context = getContext();
                if (context != null) {
                    ToastUtils.showT(context, getString(R.string.network_anomaly));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Type 1 opens Getmore2dto3dActivity with a "url" extra, type 2 opens RichTextActivity with
     * the content, and type 3 opens VideoDetailsActivity with a "videoId" extra. Any other type
     * does nothing.
     */
    private void handlerBanner(BannerDetailBean bean) {
        switch (bean.getType()) {
            case 1:
                startActivity(Getmore2dto3dActivity.class, new Intent().putExtra("url", bean.getUrl()));
                break;
            case 2:
                RichTextActivity.start(requireContext(), bean.getContent());
                break;
            case 3:
                startActivity(VideoDetailsActivity.class, new Intent().putExtra("videoId", bean.getTargetId()));
                break;
        }
    }

    /**
     * An inner class, so its click handler can call the enclosing fragment's getBannerDetail.
     */
    public class BannerViewHolder implements MZViewHolder<BannerBean> {

        private ImageView mImageView;
        private boolean isthreeD;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // Kept for onBind, so createView must run before onBind on the same holder.
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerBean bean) {
            GlideUtils.displayImage(bean.getImage(), mImageView);
            // The listener is set again on each bind, so a tap always uses the bean currently
            // bound.
            mImageView.setOnClickListener(v ->
                    getBannerDetail(false, bean)
            );

        }
    }

}
