/*
 * Hosts a tabbed pager whose pages come from LocalAdapter, links the tabs to the pager, and opens
 * on the second tab.
 */
package cn.calrivel.app.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.LocalAdapter;

public class LocalFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public static LocalFragment newInstance() {
        Bundle args = new Bundle();
        LocalFragment fragment = new LocalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_local;
    }

    @Override
    protected void init() {
        viewPager.setAdapter(new LocalAdapter(getChildFragmentManager(), getContext()));
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 assumes the adapter supplies at least two pages; selecting it makes the pager
        // show that page first.
        tabLayout.getTabAt(1).select();
    }
}
