/*
 * Gives the base LoadMoreView the app's footer layout and the ids of its loading, failed and end
 * views, and sets the end-of-list text passed in at construction.
 */
package cn.calrivel.app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import cn.calrivel.app.R;

/**
 * 列表底部的加载更多：加载中、加载失败、没有更多（文字由调用方给出）
 */
public class CustomLoadMoreView extends LoadMoreView {

    private final String mEndText;

    public CustomLoadMoreView(String endText) {
        this.mEndText = endText;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The base inflates getLayoutId, so the end text is set after inflation, once for each
        // created view.
        View view = super.createView(parent);
        ((TextView) view.findViewById(R.id.load_more_end)).setText(mEndText);
        return view;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain views with the three ids returned below.
        return R.layout.widget_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
