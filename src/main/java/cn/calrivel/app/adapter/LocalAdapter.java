/*
 * Three-page pager for local content: a display page, a video page and an image list created with
 * argument 0. The fragments are built once in the constructor and looked up by their localized
 * titles.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.fragment.ExampleVideoFragment;
import cn.calrivel.app.ui.fragment.LocalListFragment;
import cn.calrivel.app.ui.fragment.VideoLocalFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by each tab's resolved title string. It is filled once by initFragments.
     */
    private Map<String, Fragment> mFragmentEntry;
    private int[] mTitles = {R.string.display, R.string.video, R.string.image};
    private Context mcontext;

    public LocalAdapter(FragmentManager fm, Context mcontext) {
        super(fm);
        this.mcontext = mcontext;
        mFragmentEntry = new ConcurrentHashMap<>();
        initFragments();
    }

    private void initFragments() {
        mFragmentEntry.put(mcontext.getString(mTitles[0]), ExampleVideoFragment.newInstance());
        mFragmentEntry.put(mcontext.getString(mTitles[1]), VideoLocalFragment.newInstance());
        mFragmentEntry.put(mcontext.getString(mTitles[2]), LocalListFragment.newInstance(0));
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes mTitles, and the resolved string is used as the map key. Positions
        // outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        return mFragmentEntry.get(mcontext.getString(mTitles[position]));
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mcontext.getString(mTitles[position]);
    }
}
