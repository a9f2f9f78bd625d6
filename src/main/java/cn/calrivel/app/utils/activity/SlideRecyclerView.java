/*
 * RecyclerView whose rows can be dragged left to reveal a menu. onInterceptTouchEvent follows each
 * gesture from ACTION_DOWN, picks the touched row as mFlingView and claims the gesture once
 * horizontal motion wins; onTouchEvent then scrolls that row between 0 and the menu width and, on
 * release, starts the Scroller that computeScroll drives to fully open or closed. A new touch on
 * another row snaps the previously opened one shut, so at most one stays open. One VelocityTracker
 * is shared by both methods and recycled at the end of each gesture.
 */
package cn.calrivel.app.utils.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 行可以左滑露出删除按钮的 RecyclerView。
 * 每行的根布局是横向的 ViewGroup：第一个子 View 是内容（宽度占满），最后一个子 View 是菜单（如删除按钮），
 * 菜单排在屏幕右侧之外，左滑整行时露出来。
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * Fling speed in px per second, used both to start a slide and to choose open or closed on
     * release.
     */
    private static final int SNAP_VELOCITY = 600;
    private final int mTouchSlop;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * 正在滑动（或已经打开）的行
     */
    private ViewGroup mFlingView;
    /**
     * Width of the touched row's last child; 0 disables sliding for that row.
     */
    private int mMenuViewWidth;
    /**
     * mFirstX and mFirstY anchor the total drag from the down point; mLastX holds the previous
     * move for step-by-step scrolling.
     */
    private float mFirstX, mFirstY, mLastX;
    /**
     * Set when the intercept claims the gesture; onTouchEvent handles the slide only while it is
     * true.
     */
    private boolean mIsSlide;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        // 复用的行先合上
        setRecyclerListener(holder -> holder.itemView.scrollTo(0, 0));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        obtainVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during the settle animation stops it where it is, so the row can be
                // grabbed mid-motion.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mFirstX = mLastX = x;
                mFirstY = y;
                View view = findChildViewUnder(x, y);
                // 点到别的行时，先把已经打开的那一行合上
                if (mFlingView != null && mFlingView != view && mFlingView.getScrollX() != 0) {
                    // Closes instantly, without animation.
                    mFlingView.scrollTo(0, 0);
                }
                // Only rows with at least two children can slide; the last child is taken as the
                // menu.
                if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 1) {
                    mFlingView = (ViewGroup) view;
                    mMenuViewWidth = mFlingView.getChildAt(mFlingView.getChildCount() - 1).getWidth();
                } else {
                    mFlingView = null;
                    mMenuViewWidth = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give pixels per second, matching SNAP_VELOCITY.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = mVelocityTracker.getXVelocity();
                float yVelocity = mVelocityTracker.getYVelocity();
                float dx = Math.abs(x - mFirstX);
                float dy = Math.abs(y - mFirstY);
                // Example with a touch slop of 16: a move of dx 20, dy 5 starts a slide, dx 20, dy
                // 30 does not, and a fast horizontal fling starts one before the slop is crossed.
                if (mFlingView != null && mMenuViewWidth > 0
                        && ((Math.abs(xVelocity) >= SNAP_VELOCITY && Math.abs(xVelocity) > Math.abs(yVelocity))
                        || (dx >= mTouchSlop && dx > dy))) {
                    mIsSlide = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocity();
                break;
        }
        // Otherwise the RecyclerView keeps its normal intercept for vertical scrolling.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mIsSlide && mFlingView != null) {
            float x = e.getX();
            obtainVelocity(e);
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scrollX = mFlingView.getScrollX();
                    // mLastX minus x is positive when the finger moves left, which scrolls the row
                    // content left and shows the menu.
                    int dx = (int) (mLastX - x);
                    // 只在 0 到菜单宽度之间滑动
                    dx = Math.max(-scrollX, Math.min(mMenuViewWidth - scrollX, dx));
                    mFlingView.scrollBy(dx, 0);
                    mLastX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = mVelocityTracker.getXVelocity();
                    int current = mFlingView.getScrollX();
                    int target;
                    // A negative x velocity is a leftward fling, so the row opens fully.
                    if (xVelocity <= -SNAP_VELOCITY) {
                        target = mMenuViewWidth;
                    } else if (xVelocity >= SNAP_VELOCITY) {
                        target = 0;
                    } else {
                        // A slow release snaps by position: with a 200-px menu, a scroll of 100 or
                        // more opens and less closes.
                        target = current >= mMenuViewWidth / 2 ? mMenuViewWidth : 0;
                    }
                    // 200 ms animation; invalidate leads to computeScroll, which applies each step
                    // to the row.
                    mScroller.startScroll(current, 0, target - current, 0, 200);
                    invalidate();
                    // Clearing the flag returns later gestures to normal list handling.
                    mIsSlide = false;
                    releaseVelocity();
                    break;
            }
            // Every event is consumed while sliding, so the list cannot scroll vertically at the
            // same time.
            return true;
        }
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            releaseVelocity();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        if (mFlingView != null && mScroller.computeScrollOffset()) {
            mFlingView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    private void obtainVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            // The tracker goes back to the pool; nulling it makes obtainVelocity create a fresh
            // one for the next gesture.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
