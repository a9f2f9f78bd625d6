/*
 * Pages of a user's home screen: video and moments, plus an audit tab when the constructor flag is
 * true. All fragments are created up front and stored in a map keyed by each tab's localized
 * title. getItem and getPageTitle both resolve a position through mTitles, so the tab order and
 * the map keys both follow that array.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.fragment.ArticleListFragment;
import cn.calrivel.app.ui.fragment.HomePageVideoFragment;
import cn.calrivel.app.ui.fragment.ReviewFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户主页适配器
 **/
public class HomePageAdapter extends FragmentPagerAdapter {

    private Map<String, Fragment> mFragmentEntry;
    private int[] mTitles = {R.string.video, R.string.moments, R.string.audit};
    private Context mcontext;

    /**
     * When is is false, mTitles shrinks to two entries before initFragments runs. getCount then
     * returns 2 and no ReviewFragment is created.
     */
    public HomePageAdapter(FragmentManager fm, String params, boolean is, Context mcontext) {
        super(fm);
        this.mcontext = mcontext;
        if (!is) {
            mTitles = new int[]{R.string.video, R.string.moments};
        }
        mFragmentEntry = new ConcurrentHashMap<>();
        initFragments(params, is);
    }


    private void initFragments(String userId, boolean is) {
        if (is) {
            mFragmentEntry.put(mcontext.getString(mTitles[0]), HomePageVideoFragment.newInstance(userId, 1,is));
            mFragmentEntry.put(mcontext.getString(mTitles[1]), ArticleListFragment.newInstance(1, userId));
            mFragmentEntry.put(mcontext.getString(mTitles[2]), ReviewFragment.newInstance(userId, 2));
        } else {
            mFragmentEntry.put(mcontext.getString(mTitles[0]), HomePageVideoFragment.newInstance(userId, 1,is));
            mFragmentEntry.put(mcontext.getString(mTitles[1]), ArticleListFragment.newInstance(1, userId));
        }

    }

    @Override
    public Fragment getItem(int position) {
        // Goes from position to resource id to localized string to fragment. Titles that resolve
        // to the same string would overwrite each other in the map.
        return mFragmentEntry.get(mcontext.getString(mTitles[position]));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mcontext.getString(mTitles[position]);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }
}
