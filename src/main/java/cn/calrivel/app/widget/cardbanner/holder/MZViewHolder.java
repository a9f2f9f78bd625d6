/*
 * One banner page: the adapter calls createView, then onBind with the real data index and its
 * item, then adds the view.
 */
package cn.calrivel.app.widget.cardbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的一页：先建出 View，再绑定这一页的数据
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
