// Stand-in for previewlibrary (com.previewlibrary, not served by any registry): one preview page,
// an image (zoomed in/out by SmoothImageView) loaded through ZoomMediaLoader's registered loader.
package com.previewlibrary.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;
import com.previewlibrary.wight.SmoothImageView;

public class BasePhotoFragment extends Fragment {

    private static final String KEY_PATH = "key_item";
    private static final String KEY_TRANS_PHOTO = "is_trans_photo";
    private static final String KEY_SING_FILING = "isSingleFling";

    /**
     * 点视频页时回调；为 null 时视频页和图片页一样处理
     */
    public static OnVideoClickListener listener;

    public interface OnVideoClickListener {
        void onPlayerVideo(String url);
    }

    protected IThumbViewInfo beanViewInfo;
    protected SmoothImageView imageView;
    protected View rootView;
    protected ProgressBar loading;

    /**
     * @param currentIndex 是否为打开时的那一页（它有进场动画）
     * @param isDrag       拖动退出，这里未做
     */
    public static <T extends BasePhotoFragment> T getInstance(Class<T> fragmentClass, IThumbViewInfo item,
                                                              boolean currentIndex, boolean isSingleFling,
                                                              boolean isDrag, float sensitivity) {
        T fragment;
        try {
            fragment = fragmentClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Sensitivity, like isDrag, never reaches the bundle, so these pages cannot be dragged
        // closed at any setting, unlike the library's pages.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PATH, item);
        bundle.putBoolean(KEY_TRANS_PHOTO, currentIndex);
        bundle.putBoolean(KEY_SING_FILING, isSingleFling);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        imageView = new SmoothImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(getContext());
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        beanViewInfo = getArguments().getParcelable(KEY_PATH);
        boolean isSingleFling = getArguments().getBoolean(KEY_SING_FILING);
        String url = beanViewInfo.getUrl();
        MySimpleTarget target = new MySimpleTarget() {
            @Override
            public void onResourceReady() {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                loading.setVisibility(View.GONE);
                if (errorDrawable != null) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        };
        if (url != null && url.toLowerCase().endsWith(".gif")) {
            ZoomMediaLoader.getInstance().getLoader().displayGifImage(this, url, imageView, target);
        } else {
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, url, imageView, target);
        }
        imageView.setOnClickListener(v -> {
            String videoUrl = beanViewInfo.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl) && listener != null) {
                listener.onPlayerVideo(videoUrl);
            } else if (isSingleFling && getActivity() != null) {
                // 单击退出：交给页面的返回键处理（带退场动画）
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onStop() {
        ZoomMediaLoader.getInstance().getLoader().onStop(this);
        super.onStop();
    }

    /**
     * 打开预览时的进场动画
     */
    public void transformIn() {
        imageView.transformIn(null);
    }

    public void transformOut(SmoothImageView.OnTransformListener listener) {
        imageView.transformOut(listener);
    }

    /**
     * 改变背景色，退场时传 0（透明）
     */
    public void changeBg(int color) {
        rootView.setBackgroundColor(color);
    }
}
