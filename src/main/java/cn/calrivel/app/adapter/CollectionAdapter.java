/*
 * Supplies a two-page pager for collections: page 0 holds the video collection fragment and page 1
 * the article collection fragment. Both fragments are created once in the constructor and kept in
 * a map keyed by their resolved title strings. getItem resolves the same title resource for a
 * position to look its fragment up.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.fragment.CollectionArticleFragment;
import cn.calrivel.app.ui.fragment.CollectionVideoFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollectionAdapter extends FragmentPagerAdapter {

    /**
     * The array order sets page order, and getCount returns its length, so adding a title here
     * needs a matching entry in initFragments.
     */
    private int mTitles[] = {R.string.movie, R.string.moments};
    private Map<String, Fragment> mFragmentEntry;
    private Context mcontext;

    public CollectionAdapter(FragmentManager fm,Context context) {
        super(fm);
        mcontext =context;
        // Filled before initFragments runs, since initFragments writes into it.
        mFragmentEntry = new ConcurrentHashMap<>();
        initFragments();
    }

    private void initFragments() {
        mFragmentEntry.put(
                mcontext.getString(mTitles[0]),
                CollectionVideoFragment.newInstance()
        );
        mFragmentEntry.put(
                mcontext.getString(mTitles[1]),
                CollectionArticleFragment.newInstance()
        );
    }

    @Override
    public Fragment getItem(int position) {
        // Valid only for positions 0 and 1; the pager never asks beyond getCount.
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
