/*
 * Wraps Android's CountDownTimer so callers get callbacks instead of subclassing it. Each tick is
 * forwarded to an optional listener as whole seconds remaining, and the end of the countdown goes
 * to a second optional listener. The chaining setters let listeners be attached before start(),
 * which is inherited from CountDownTimer.
 */
package cn.calrivel.app.utils;

import android.os.CountDownTimer;

public class CountDownTimerUtils extends CountDownTimer {

    private OnTickListener mOnTickListener;
    private OnFinishListener mOnFinishListener;

    public static CountDownTimerUtils newInstance(long millisInFuture, long countDownInterval) {
        return new CountDownTimerUtils(millisInFuture, countDownInterval);
    }

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Either listener may be left unset; that callback is then skipped silently.
        if (mOnTickListener != null) {
            // Integer division truncates, so 2999 ms remaining is reported as 2 seconds and the
            // last ticks can report 0.
            mOnTickListener.onTick(millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }

    public OnTickListener getOnTickListener() {
        return mOnTickListener;
    }

    /**
     * Returns this so a setter can be chained onto newInstance(...) before start().
     */
    public CountDownTimerUtils setOnTickListener(OnTickListener onTickListener) {
        this.mOnTickListener = onTickListener;
        return this;
    }

    public OnFinishListener getOnFinishListener() {
        return mOnFinishListener;
    }

    public CountDownTimerUtils setOnFinishListener(OnFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
        return this;
    }

    public interface OnTickListener {
        void onTick(long second);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
