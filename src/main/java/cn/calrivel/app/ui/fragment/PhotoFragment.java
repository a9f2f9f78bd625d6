package cn.calrivel.app.ui.fragment;

import com.previewlibrary.view.BasePhotoFragment;

/**
 * 本地相册大图预览的单页（LocalMultimediaActivity 的 ViewPager 页面），加载与进退场动画由 BasePhotoFragment 完成
 */
public class PhotoFragment extends BasePhotoFragment {

    public PhotoFragment() {
    }
}
