/*
 * ViewPager whose swipe paging can be switched off. With isScrollable false, both touch hooks
 * return false before reaching ViewPager, so it neither intercepts nor consumes touches and its
 * children still receive them. Programmatic page changes keep working.
 */
package cn.calrivel.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止左右滑动翻页的 ViewPager（setCurrentItem 仍然可以切换页面）
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isScrollable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.isScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when scrolling is off, ViewPager's own handler is never called.
        return isScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollable && super.onTouchEvent(ev);
    }
}
