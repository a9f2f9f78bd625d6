/*
 * Shows a list of videos in a grid or a list, with ad rows that show a rotating banner. A type
 * delegate picks one of three layouts for each item: an ad row, a list row or a grid card. Ad rows
 * win in either mode, and the other two follow mItemMode as it stands when the item is typed. For
 * an ad row, convert fetches ads and feeds them to the Banner. For a video row, it fills in the
 * title, the label text, the counts, the duration and the thumbnail, and a tap opens
 * VideoDetailsActivity with the video id. Tapping a banner image hands that AdBean to
 * handlerBanner, which may open a web page.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.calrivel.app.R;
import cn.calrivel.app.api.HomePageServices;
import cn.calrivel.app.bean.AdBean;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.ui.activity.WebViewActivity;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class VideoAdapter extends BaseAdapter<VideoListBean> {

    private int spanCount = 2;
    private String typeName;
    private int mItemMode = 0;  // 0 grid layout, 1 list layout
    private boolean isMyself;

    public VideoAdapter(String typeName, boolean isMyself) {
        super(R.layout.item_video);
        this.typeName = typeName;
        this.isMyself = isMyself;
        // The ad flag is checked before the mode. In list mode (1) an ad item still gets 12345,
        // and every other item gets 1. In any other mode, items that are not ads get 54321.
        setMultiTypeDelegate(new MultiTypeDelegate<VideoListBean>() {
            @Override
            protected int getItemType(VideoListBean videoListBean) {
                if (videoListBean.isAd()) {
                    return 12345;
                } else if (mItemMode == 1) {
                    return 1;
                } else {
                    return 54321;
                }
            }
        });
        // These ids are only keys that link getItemType to the layouts. VideoTypeAdapter's span
        // lookup also tests for 12345, so all of them must be changed together.
        getMultiTypeDelegate().registerItemType(12345, R.layout.item_banner);
        getMultiTypeDelegate().registerItemType(54321, R.layout.item_video);
        getMultiTypeDelegate().registerItemType(1, R.layout.item_list_mode);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListBean item) {
        // The type is read back by adapter position rather than from the item. The switch
        // therefore follows whatever the delegate returned for this row.
        int itemViewType = getItemViewType(helper.getAdapterPosition());
        switch (itemViewType) {
            case 12345:
                Banner banner = helper.getView(R.id.banner);
                // Each time an ad row is bound, a new ad request starts and the banner is filled
                // again.
                getBanner(banner);
                break;
            case 1:
            case 54321:
                // The listener captures the item of this bind. A recycled holder gets a new
                // listener for its new item.
                helper.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent().putExtra("videoId", item.getId());
                    intent.setClass(mContext, VideoDetailsActivity.class);
                    mContext.startActivity(intent);
                });
                String parent = "";
                String chilren = "";
                // 视频标签
                List<Map> lables = item.getVideoLables();
                // The first label's name goes into parent, and each later label overwrites
                // chilren. With labels A, B and C the text becomes "A C", and with only A it
                // becomes "A " with a trailing space.
                if (lables != null && !(lables.size() == 0)) {
                    for (Map lable : lables) {
                        if (parent == "") {
                            parent = (String) lable.get("name");
                        } else {
                            chilren = (String) lable.get("name");
                        }
                    }
                }
                System.out.print(chilren);
                System.out.print(parent);
                // With no labels, both parts stay empty and the text shown is a single space.
                String a = "";
                if (chilren != null || parent != null) {
                    a = parent + " " + chilren;
                }
                // The play and praise counts come from the bean as strings that are already
                // formatted. The duration is built from vtime by StringUtils.formatTime.
                helper.setText(R.id.tv_video_name, item.getTitle())
                        .setText(R.id.tv_type_name, a)
                        .setText(R.id.tv_playNum, item.getPlayNumsStr())
                        .setText(R.id.tv_praiseNum, item.getPraiseNumsStr())
                        .setText(R.id.tv_vTime, StringUtils.formatTime(item.getVtime()));
                GlideUtils.displayImage(item.getImage(), (ImageView) helper.getView(R.id.iv_video));
                break;
        }
    }

    /**
     * Ad types 1 and 2 both open the ad's URL in WebViewActivity. Any other type ignores the tap.
     */
    final void handlerBanner(AdBean item) {
        int type = item.getType();
        switch (type) {
            case 1:
            case 2:
                WebViewActivity.start(mContext, item.getUrl());
                break;
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // A View may have only one parent, and adding one that is still attached throws
        // IllegalStateException. Detaching it first lets the holder's view be placed again.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        return super.createBaseViewHolder(view);
    }

    /**
     * 获取轮播图数据并设置点击事件
     *
     * @param banner
     */
    private void getBanner(Banner banner) {
        RetrofitUtils.create(HomePageServices.class)
                .getAds(1, 10, 1)
                .compose(IoMainTransformer.create())
                .subscribe(new Consumer<ApiModel<PageBean<AdBean>>>() {
                    @Override
                    public void accept(ApiModel<PageBean<AdBean>> pageBeanApiModel) throws Exception {
                        // The records list becomes the banner's image list, so each path handed to
                        // the loader is an AdBean, and it is cast back below.
                        banner.setImages(pageBeanApiModel.getData().getRecords()).setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                AdBean m = (AdBean) path;
                                GlideUtils.displayImage(m.getImage(), imageView);
                                // The click listener is set while each image loads, so every slide
                                // sends its own AdBean to handlerBanner.
                                imageView.setOnClickListener(v -> {
                                    handlerBanner(m);
                                });
                            }
                        }).start();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * This only stores the mode and does not refresh the list. The new layout applies to items as
     * they are typed again.
     */
    public void setItemDisplayMode(int mode) {
        mItemMode = mode;
    }
}
