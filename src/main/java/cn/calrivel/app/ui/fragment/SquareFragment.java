/*
 * Hosts a tabbed pager of square content and a publish button. init checks the network, gives the
 * ViewPager a SquareAdapter built from the child fragment manager, and links the tabs to the
 * pager. Tapping publish opens PublishActivity when a user is logged in and LoginActivity
 * otherwise. A long press does the same but adds a textOnly extra set to true.
 */
package cn.calrivel.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.SquareAdapter;
import cn.calrivel.app.ui.activity.PublishActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.UserHelper;

public class SquareFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    public Context mpcontext;

    /**
     * @return 返回新的SquareFragment实例
     */
    public static SquareFragment newInstance() {
        Bundle args = new Bundle();
        SquareFragment fragment = new SquareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        playNetCheck();
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        SquareAdapter adapter = new SquareAdapter(getChildFragmentManager(), getContext());
        // Existing pager children are removed before the new adapter is set, so a repeated init
        // starts from an empty pager.
        viewPager.removeAllViews();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // All three tab callbacks are empty, so selecting a tab only moves the pager through
        // setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @OnClick(R.id.iv_publish)
    public void onViewClicked() {
        if (UserHelper.isLogin()) {
            startActivity(PublishActivity.class);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @OnLongClick(R.id.iv_publish)
    public boolean onLongClick() {
        if (UserHelper.isLogin()) {
            // The textOnly extra is the only difference from a plain click when logged in.
            startActivity(PublishActivity.class, new Intent().putExtra("textOnly", true));
        } else {
            startActivity(LoginActivity.class);
        }
        // Returning true consumes the long press, so the view does not also perform a normal click
        // when the press is released.
        return true;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_square;
    }
}
