/*
 * Binds the views of PublishThreeDVideoActivity's layout into the activity's fields and wires its
 * click handling, using ButterKnife's internal helpers. The constructor runs the base binding
 * first, then looks up each view by id beneath the given root. Every lookup is required, so a
 * missing id or a view of the wrong type throws at bind time, with the field or method named in
 * the message. Seven views get debounced click listeners that all call the same
 * onViewClicked(View), so the activity has to tell them apart by the clicked view. unbind reverses
 * all of this and may run only once.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class PublishThreeDVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The bound activity; unbind sets it to null and uses that to detect a second call.
     */
    private PublishThreeDVideoActivity target;

    /**
     * Each view that holds a click listener is kept here so unbind can detach it, including
     * protocol and reproduce, which have no field on the activity.
     */
    private View btPublishClickView;
    private View tomallClickView;
    private View selectVideoClickView;
    private View previewClickView;
    private View selfClickView;
    private View protocolClickView;
    private View reproduceClickView;

    @UiThread
    public PublishThreeDVideoActivity_ViewBinding(PublishThreeDVideoActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishThreeDVideoActivity_ViewBinding(final PublishThreeDVideoActivity target, View source) {
        // Base bindings are made first; unbind mirrors this by calling super.unbind last.
        super(target, source);

        this.target = target;

        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etSummary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'etSummary'", EditText.class);
        View view;
        // A view that is both a field and a click target is found once with findRequiredView and
        // then cast separately, so one lookup serves both uses; the description names both for the
        // error message.
        view = Utils.findRequiredView(source, R.id.bt_publish, "field 'btPublish' and method 'onViewClicked'");
        target.btPublish = Utils.castView(view, R.id.bt_publish, "field 'btPublish'", Button.class);
        btPublishClickView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
        // so a quick double tap on publish reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tomall, "field 'tomall' and method 'onViewClicked'");
        target.tomall = Utils.castView(view, R.id.tomall, "field 'tomall'", TextView.class);
        tomallClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_video, "field 'select_video' and method 'onViewClicked'");
        target.select_video = Utils.castView(view, R.id.select_video, "field 'select_video'", LinearLayout.class);
        selectVideoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClicked'");
        target.preview = Utils.castView(view, R.id.preview, "field 'preview'", LinearLayout.class);
        previewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.publishimgiv = Utils.findRequiredViewAsType(source, R.id.publish_imgiv, "field 'publishimgiv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.self, "field 'self' and method 'onViewClicked'");
        target.self = Utils.castView(view, R.id.self, "field 'self'", RadioButton.class);
        selfClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
        // protocol is bound only for its click, so the activity gets no field for it; reproduce
        // below is bound the same way.
        view = Utils.findRequiredView(source, R.id.protocol, "method 'onViewClicked'");
        protocolClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.reproduce, "method 'onViewClicked'");
        reproduceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PublishThreeDVideoActivity target = this.target;
        // A second unbind finds target null and throws instead of touching cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to views that are no longer bound.
        target.etTitle = null;
        target.etSummary = null;
        target.btPublish = null;
        target.tomall = null;
        target.select_video = null;
        target.preview = null;
        target.publishimgiv = null;
        target.self = null;
        target.agree = null;

        // Each listener is removed because the anonymous listeners capture target and would
        // otherwise keep the activity reachable from the views.
        btPublishClickView.setOnClickListener(null);
        btPublishClickView = null;
        tomallClickView.setOnClickListener(null);
        tomallClickView = null;
        selectVideoClickView.setOnClickListener(null);
        selectVideoClickView = null;
        previewClickView.setOnClickListener(null);
        previewClickView = null;
        selfClickView.setOnClickListener(null);
        selfClickView = null;
        protocolClickView.setOnClickListener(null);
        protocolClickView = null;
        reproduceClickView.setOnClickListener(null);
        reproduceClickView = null;

        // Base bindings are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
