// Stand-in for previewlibrary (com.previewlibrary, not served by any registry): the full-screen
// preview that GPreviewBuilder opens, a pager of the given images with a dot or "1/5" indicator.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;
import com.previewlibrary.wight.BezierBannerView;
import com.previewlibrary.wight.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends FragmentActivity {

    private List<IThumbViewInfo> imgUrls;
    private int currentIndex;
    private boolean isTransformOut = false;
    private final List<BasePhotoFragment> fragments = new ArrayList<>();
    private PhotoViewPager viewPager;
    private TextView ltAddDot;
    private BezierBannerView bezierBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrls = getIntent().getParcelableArrayListExtra("imagePaths");
        currentIndex = getIntent().getIntExtra("position", 0);
        GPreviewBuilder.IndicatorType type = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra("type");
        for (int i = 0; i < imgUrls.size(); i++) {
            // Every page is a plain BasePhotoFragment, which keeps neither isDrag nor sensitivity,
            // so drag-to-close, which the library offers, never happens here.
            fragments.add(BasePhotoFragment.getInstance(BasePhotoFragment.class, imgUrls.get(i), i == currentIndex,
                    getIntent().getBooleanExtra("isSingleFling", false),
                    getIntent().getBooleanExtra("isDrag", false),
                    getIntent().getFloatExtra("sensitivity", 0.5f)));
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new PhotoViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottom.bottomMargin = margin;
        setContentView(root);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOffscreenPageLimit(3);

        if (type == GPreviewBuilder.IndicatorType.Dot) {
            bezierBannerView = new BezierBannerView(this);
            root.addView(bezierBannerView, bottom);
            bezierBannerView.attachToViewpager(viewPager);
        } else {
            ltAddDot = new TextView(this);
            ltAddDot.setTextColor(Color.WHITE);
            ltAddDot.setText((currentIndex + 1) + "/" + imgUrls.size());
            root.addView(ltAddDot, bottom);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                    ltAddDot.setText((position + 1) + "/" + imgUrls.size());
                }
            });
        }

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 只做一次：页面有了大小后播放当前页的进场动画
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fragments.get(currentIndex).transformIn();
            }
        });
    }

    public void transformOut() {
        if (isTransformOut) {
            return;
        }
        isTransformOut = true;
        View indicator = ltAddDot != null ? ltAddDot : bezierBannerView;
        indicator.setVisibility(View.GONE);
        BasePhotoFragment fragment = fragments.get(viewPager.getCurrentItem());
        fragment.changeBg(Color.TRANSPARENT);
        fragment.transformOut(status -> exit());
    }

    private void exit() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        BasePhotoFragment.listener = null;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }
}
