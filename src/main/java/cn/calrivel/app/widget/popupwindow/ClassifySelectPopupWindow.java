/*
 * Pops up a six-column grid of the child categories of a VideoTypeBean. A click on an item reports
 * its type name and id to the optional listener and then dismisses the window. The constructor
 * stores the bean and builds the view, the adapter and the first list. setData later swaps in
 * another bean's children.
 */
package cn.calrivel.app.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.VideoTypeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClassifySelectPopupWindow extends PopupWindow {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in init, which runs in the constructor, so setData can always use it.
     */
    private BaseQuickAdapter<VideoTypeBean, BaseViewHolder> adapter;
    private VideoTypeBean data;

    /**
     * Read at click time, so it can be set after construction; when null, a click only dismisses.
     */
    OnClassifyClickListener listener;

    public void setListener(OnClassifyClickListener listener) {
        this.listener = listener;
    }

    public void setData(VideoTypeBean data) {
        this.data = data;
        // Replaces the grid contents with the new bean's children.
        adapter.setNewData(data.getChildren());
    }

    public ClassifySelectPopupWindow(Context context, VideoTypeBean data) {
        super(context);
        // Must be assigned before init, because init reads data.getChildren().
        this.data = data;
        init(context);
    }

    private void init(Context context) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        }
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_classify_select, null);
        setContentView(view);

        // Binding needs the inflated view, so it follows inflation; recyclerView is usable only
        // after it.
        ButterKnife.bind(this, view);

        adapter = new BaseQuickAdapter<VideoTypeBean, BaseViewHolder>(R.layout.item_cassify_select) {
            @Override
            protected void convert(BaseViewHolder helper, VideoTypeBean item) {
                helper.setText(R.id.text, item.getTypeName());
                // The listener is called before dismiss, so it still runs while the window is
                // showing.
                helper.itemView.setOnClickListener(v -> {

                    if (listener != null) {
                        listener.onClassifyClick(item.getTypeName(),item.getId());
                    }
                    dismiss();
                });
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data.getChildren());
    }

    public interface OnClassifyClickListener {
        void onClassifyClick(String classify,String id);
    }
}
