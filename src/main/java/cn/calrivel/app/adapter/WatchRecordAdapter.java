/*
 * Shows watch-history entries, each with a thumbnail, a title, progress text, an optional
 * selection checkbox and a delete button. The selection is kept on each UserRecordBean as isselect
 * (1 or 0), so it outlasts view recycling and the caller can read it. Taps on tv_delete reach the
 * caller as child clicks. Checkbox visibility follows the flag set by setcheckVisible.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.UserRecordBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class WatchRecordAdapter extends BaseAdapter<UserRecordBean> {

    private Context mcontext;
    private boolean ischeckselect;
    private boolean ischeckVisible;
    public WatchRecordAdapter(Context context) {
        super(R.layout.item_watch_record);
        mcontext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserRecordBean item) {
        CheckBox checkBox = helper.getView(R.id.Recorditem_cb);
        GlideUtils.displayRoundImage(item.getVideo().getImage(), (ImageView) helper.getView(R.id.iv_icon), R.dimen.dp_4);
        helper.setText(R.id.tv_title, item.getVideo().getTitle())
                .setText(R.id.tv_progress, getProgress(item))
                .addOnClickListener(R.id.tv_delete);
        // The listener must be replaced before setChecked below. Otherwise the old listener of a
        // recycled holder would fire and write the state into the previous item.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    item.setIsselect(1);
                }else {
                    item.setIsselect(0);
                }
            }
        });
        if(ischeckVisible){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        // The checked state is rebuilt from the bean on every bind. A recycled checkbox therefore
        // never shows another row's selection.
        if(item.getIsselect() == 1) {
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
    }

    /**
     * The entry counts as finished only when the recorded time equals the video's vtime exactly.
     * Otherwise, a record time of 95 shows the "watch to" text plus formatTime(95), with the time
     * cast to int.
     */
    private String getProgress(UserRecordBean item) {
        if (item.getRecordTime() == item.getVideo().getVtime()) {
            return mcontext.getString(R.string.already_finished);
        } else {
            int time = (int) item.getRecordTime();
            return mcontext.getString(R.string.watch_to) + " " + StringUtils.formatTime(time);
        }
    }

    private OnDeleteClickLister mDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }
    /**
     * This only stores the flags, and rows pick up the new visibility when they are rebound.
     */
    public void setcheckVisible(boolean isvisible,boolean isselect){
        ischeckVisible = isvisible;
        ischeckselect = isselect;
    }
    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }
}
