/*
 * Shows the user's collection as swipeable tabbed pages. A CollectionAdapter supplies the pages to
 * the ViewPager, and the TabLayout takes its tabs from that pager.
 */
package cn.calrivel.app.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.CollectionAdapter;

/**
 * 我的收藏：视频和动态两个Tab（CollectionVideoFragment、CollectionArticleFragment）
 */
public class CollectionRecordActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_collection_record;
    }

    @Override
    protected void init() {
        setTitle("我的收藏");
        CollectionAdapter adapter = new CollectionAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter the pager already holds.
        tabLayout.setupWithViewPager(viewPager);
    }
}
