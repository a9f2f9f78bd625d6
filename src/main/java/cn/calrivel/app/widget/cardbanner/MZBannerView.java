/*
 * Banner pager whose data and page factory come from setPages. setPages also applies the card-mode
 * padding and installs an adapter that builds a fresh holder for each page. With looping on and at
 * least two items, the adapter reports the item count times LOOP_TIMES, maps positions back with
 * modulo, and starts in the middle so swipes work both ways. start sets mIsRunning and posts
 * mLoopRunnable, which advances one page per DELAY ms and reposts itself. Touch, detach and attach
 * cancel or reschedule that same runnable.
 */
package cn.calrivel.app.widget.cardbanner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.calrivel.app.widget.cardbanner.holder.MZHolderCreator;
import cn.calrivel.app.widget.cardbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页由 MZViewHolder 建出，start 后自动翻页，手指按住时暂停；
 * 可以循环翻页，卡片模式下左右露出相邻的页
 */
public class MZBannerView<T> extends RelativeLayout {

    /**
     * Auto-advance interval in milliseconds, used for the first post and for each repost.
     */
    private static final int DELAY = 3000;
    /**
     * 循环时页数放大的倍数
     */
    private static final int LOOP_TIMES = 500;

    private final ViewPager mViewPager;
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> mCreator;
    private boolean mCanLoop = true;
    private boolean mIsRunning;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // With mIsRunning false, or with zero or one item, the runnable stops reposting
            // itself; only start, a touch release or reattaching posts it again.
            if (mIsRunning && getRealCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // Past the end of the range it jumps without animation. Example: 4 looping items
                // give 2000 pages, so after page 1999 it returns to 1000. Without looping it wraps
                // from the last page to 0.
                if (next >= mViewPager.getAdapter().getCount()) {
                    mViewPager.setCurrentItem(startItem(), false);
                } else {
                    mViewPager.setCurrentItem(next, true);
                }
                postDelayed(this, DELAY);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCanLoop(boolean canLoop) {
        this.mCanLoop = canLoop;
    }

    /**
     * @param cardMode true 时左右露出相邻的页
     */
    public <VH extends MZViewHolder<T>> void setPages(List<T> datas, MZHolderCreator<VH> creator, boolean cardMode) {
        mDatas.clear();
        mDatas.addAll(datas);
        mCreator = creator;
        if (cardMode) {
            // Card mode: side padding of one tenth of the screen width, with clipping off, lets
            // the neighbouring pages show. A 1080px-wide screen gives 108px of padding and a 27px
            // page margin.
            int padding = getResources().getDisplayMetrics().widthPixels / 10;
            mViewPager.setPadding(padding, 0, padding, 0);
            mViewPager.setClipToPadding(false);
            mViewPager.setPageMargin(padding / 4);
        } else {
            mViewPager.setPadding(0, 0, 0, 0);
            mViewPager.setPageMargin(0);
        }
        // A new adapter on every call, then a jump to the start item. Both read mDatas and
        // mCanLoop, so they must follow the data copy, and the loop setting at this moment decides
        // the starting page.
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(startItem(), false);
    }

    /**
     * 开始自动翻页
     */
    public void start() {
        // Removing first keeps repeated start calls from queuing a second copy of the runnable.
        removeCallbacks(mLoopRunnable);
        mIsRunning = true;
        postDelayed(mLoopRunnable, DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing cancels the pending advance so the page does not move under the finger.
                // Release or cancel reposts it with a full delay, but only after start has been
                // called.
                removeCallbacks(mLoopRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsRunning) {
                    removeCallbacks(mLoopRunnable);
                    postDelayed(mLoopRunnable, DELAY);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending callback is dropped; mIsRunning stays set, so onAttachedToWindow
        // resumes the loop.
        removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsRunning) {
            removeCallbacks(mLoopRunnable);
            postDelayed(mLoopRunnable, DELAY);
        }
    }

    private int getRealCount() {
        return mDatas.size();
    }

    private boolean isLooping() {
        return mCanLoop && getRealCount() > 1;
    }

    /**
     * 循环时从中间开始，两边都能翻
     */
    private int startItem() {
        // Example: 4 items give 4*500/2 = 1000, which is 0 mod 4, so the first page shown is item
        // 0.
        return isLooping() ? getRealCount() * LOOP_TIMES / 2 : 0;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? getRealCount() * LOOP_TIMES : getRealCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the enlarged position to a data index, for example 1003 % 4 = 3.
            int realPosition = position % getRealCount();
            // Every instantiated page gets a new holder and view; nothing is recycled, and
            // destroyItem only removes the view.
            MZViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, mDatas.get(realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
