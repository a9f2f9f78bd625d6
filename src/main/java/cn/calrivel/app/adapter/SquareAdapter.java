/*
 * Backs a two-page pager, status and subscribed, whose fragments are made once in the constructor.
 * Each fragment is stored under its localized title string. getItem and getPageTitle both resolve
 * the string for a position from mTitles, so page order follows that array.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.fragment.ArticleListFragment;
import cn.calrivel.app.ui.fragment.SubscribeListFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广场适配器
 */
public class SquareAdapter extends FragmentPagerAdapter {

    private int[] mTitles = new int[]{
            R.string.status,
            R.string.subscribed
    };
    private Map<String, Fragment> mFragmentEntry = new ConcurrentHashMap<>();//线程安全的hashMap
    private Context mcontext;

    public SquareAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mcontext=context;
        initFragments();

    }


    private void initFragments() {
        mFragmentEntry.put(mcontext.getString(mTitles[0]), ArticleListFragment.newInstance(2,null));//动态
        mFragmentEntry.put(mcontext.getString(mTitles[1]), SubscribeListFragment.newInstance(1,null));//订阅
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 1 throw ArrayIndexOutOfBoundsException on mTitles, and the same
        // fragment instance is returned each time for a position.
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
