/*
 * Shows one image full-screen in a dialog, loaded by Glide, with a close view that dismisses it.
 * The constructor loads the first image as is. show(String) reloads the same view with a centre
 * crop before showing, so one dialog can be reused for different images.
 */
package cn.calrivel.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.calrivel.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageZoomDialog extends Dialog {


    /**
     * Kept so show(String) can load a new image into the same view.
     */
    private final ImageView iv_zoom;

    public ImageZoomDialog(@NonNull Context context, String imgUrl) {
        this(context, R.style.DialogTheme, imgUrl);
    }

    public ImageZoomDialog(@NonNull Context context, int themeResId, String imgUrl) {
        super(context, themeResId);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_image_zoom_dialog, null);
        iv_zoom = rootView.findViewById(R.id.iv_zoom);
        ImageView iv_close = rootView.findViewById(R.id.iv_zoom_close);

        // Loads without any crop option, unlike show(String).
        Glide.with(context).load(imgUrl).into(iv_zoom);

        iv_close.setOnClickListener(v -> dismiss());

        setContentView(rootView);

    }

    /**
     * The centre-crop load is requested before show(), so the new image replaces whatever was
     * loaded earlier.
     */
    public void show(String imgUrl) {
        Glide.with(getContext()).asDrawable()
                .apply(new RequestOptions().centerCrop())
                .load(imgUrl).into(iv_zoom);
        show();
    }

}
