/*
 * Offers a choice between publishing a picture and a video, plus cancel, in a full-width popup.
 * Clicks on the three views all go to onViewClicked through ButterKnife. A picture or video choice
 * is passed to the listener as a type code and does not dismiss the window; cancel only dismisses.
 */
package cn.calrivel.app.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calrivel.app.R;

public class PublishTypeSelectPopupWindow extends PopupWindow {

    /**
     * Must be non-null, since onViewClicked calls it with no check.
     */
    private PublishTypeSelectListener listener;

    public PublishTypeSelectPopupWindow(Context context,PublishTypeSelectListener listener) {
        super(context);
        this.listener = listener;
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
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_publish_type_select, null);
        setContentView(view);
        // Wires the three views' clicks to onViewClicked through the @OnClick binding.
        ButterKnife.bind(this, view);

    }

    @OnClick({R.id.tv_publish_picture, R.id.tv_publish_video, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_publish_picture:
                // Type codes passed on: 0 for picture, 1 for video.
                listener.publish(0);
                break;
            case R.id.tv_publish_video:
                listener.publish(1);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface PublishTypeSelectListener {
        void publish(int type);
    }
}
