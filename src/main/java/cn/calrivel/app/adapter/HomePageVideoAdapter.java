/*
 * Builds one fragment per video category in the constructor and serves them in category order.
 * Each page title is read from the bean at the same index.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.ui.fragment.BaseFragment;
import cn.calrivel.app.ui.fragment.BrarelioShortVideoFragment;
import cn.calrivel.app.ui.fragment.RecomdListFragment;
import cn.calrivel.app.ui.fragment.VideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频的适配器
 **/
public class HomePageVideoAdapter extends FragmentStatePagerAdapter {
    private List<VideoTypeBean> beans;
    private List<BaseFragment> baseFragments;
    private boolean isCH;
    private Context mContext;

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<BaseFragment> getBaseFragments() {
        return baseFragments;
    }

    public HomePageVideoAdapter(Context mContext, FragmentManager fm, List<VideoTypeBean> beans, boolean isCH) {
        super(fm);
        this.mContext = mContext;
        // A null list becomes an empty one, which gives zero pages.
        this.beans = null == beans ? new ArrayList<>() : beans;
        this.baseFragments = new ArrayList<>();
        this.isCH = isCH;
        // The bean's activity value picks the fragment: 5 gives a recommend list built with the
        // bean, 4 a short-video fragment, 3 a recommend list built with null, and any other value
        // a video list built with the bean.
        for (VideoTypeBean bean : this.beans) {
            if (bean.getActivity() == 5) {
                baseFragments.add(RecomdListFragment.newInstance(bean));
            } else if (bean.getActivity() == 4) {
                baseFragments.add(BrarelioShortVideoFragment.newInstance());
            } else if (bean.getActivity() == 3) {
                baseFragments.add(RecomdListFragment.newInstance(null));
            } else {
                baseFragments.add(VideoListFragment.newInstance(bean));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return baseFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return beans.get(position).getTypeName();
    }

    @Override
    public int getCount() {
        return baseFragments.size();
    }

    /**
     * Looks two entries back, so position 3 tests beans[1]. It returns true when that bean's
     * activity value is 2, and positions 0 and 1 always return false.
     */
    public boolean isSchoolyard(int position) {
        if (beans != null && position > 1) {
            return beans.get(position - 2).getActivity() == 2;
        }
        return false;
    }
}
