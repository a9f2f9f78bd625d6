/*
 * Full-screen pager for previewing a list of images as PhotoFragment pages. initData reads the
 * list, the start position and the options from the intent, falls back to DataHolder when no list
 * is passed, and builds the fragment for the start page. initView sets up the pager and a dot or
 * counter indicator, and plays the entry animation after the first layout. Back runs the current
 * fragment's exit animation before finishing, and onDestroy releases the pager, the fragment cache
 * and the list.
 */
package cn.calrivel.app.ui.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.fragment.PhotoFragment;
import cn.calrivel.app.utils.DataHolder;

import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;
import com.previewlibrary.wight.BezierBannerView;
import com.previewlibrary.wight.PhotoViewPager;
import com.previewlibrary.wight.SmoothImageView;

import java.util.List;

public class LocalMultimediaActivity extends BaseActivity {

    private static final String TAG = GPreviewActivity.class.getName();

    private GPreviewBuilder.IndicatorType type;
    /**
     * Set on the first transformOut, so repeated back presses during the exit animation do not
     * start it again.
     */
    private boolean isTransformOut = false;
    private int currentIndex;
    /**
     * Fragment cache keyed by page index. initData fills the start page and the adapter's getItem
     * fills the rest; transformOut and the layout listener read from it.
     */
    private SparseArray<PhotoFragment> fragments = new SparseArray<>();
    private List<? extends IThumbViewInfo> imgUrls;
    private BezierBannerView bezierBannerView;
    private TextView ltAddDot;
    private PhotoViewPager viewPager;
    private boolean isShow=true;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_local_multimedia;
    }

    @Override
    protected void init() {
        setTitle("本地相册");
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            viewPager = null;
        }

        if (fragments != null){
            fragments.clear();
            fragments = null;
        }

        if (imgUrls != null){
            imgUrls.clear();
            imgUrls = null;
        }

        super.onDestroy();
    }

    private void initData() {
        loadingStart();

        // The intent list takes precedence. Only a null or empty list falls back to DataHolder,
        // keyed by the int passed as the "duration" extra.
        imgUrls = getIntent().getParcelableArrayListExtra("imagePaths");

        int mDataKey = getIntent().getIntExtra("duration", 0);
        if (imgUrls == null || imgUrls.isEmpty()){
            imgUrls = DataHolder.readData(mDataKey);
        }

        // position defaults to -1 and is used directly as a list index below, so callers must pass
        // a valid index.
        currentIndex = getIntent().getIntExtra("position", -1);
        type = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra("type");
        isShow=getIntent().getBooleanExtra("isShow",true);
        boolean isFullscreen = getIntent().getBooleanExtra("isFullscreen", false);

        if (isFullscreen) {//全屏
            setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }

        SmoothImageView.setDuration(300);

        // The start page's fragment is built before the adapter exists, with true where getItem
        // passes currentIndex == position, so the layout listener can find it for the entry
        // animation.
        fragments.put(currentIndex, PhotoFragment.getInstance(PhotoFragment.class,
                imgUrls.get(currentIndex),
                true,
                getIntent().getBooleanExtra("isSingleFling", false),
                getIntent().getBooleanExtra("isDrag", false),
                getIntent().getFloatExtra("sensitivity", 0.5f)));

        loadingComplete();
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        bezierBannerView = findViewById(R.id.bezierBannerView);
        ltAddDot = findViewById(R.id.ltAddDot);

        // Dot attaches the banner view to the pager. Any other type, including a missing one, uses
        // the text counter with the 1-based page number and the total, for example 3 and 10 on
        // index 2 of ten images.
        if (type == GPreviewBuilder.IndicatorType.Dot) {
            bezierBannerView.setVisibility(View.VISIBLE);
            bezierBannerView.attachToViewpager(viewPager);
        } else {
            ltAddDot.setVisibility(View.VISIBLE);
            ltAddDot.setText(getString(R.string.string_count, currentIndex+1, imgUrls.size()));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @SuppressLint("StringFormatMatches")
                @Override
                public void onPageSelected(int position) {
                    if (ltAddDot != null){
                        ltAddDot.setText(getString(R.string.string_count, position + 1, imgUrls.size()));
                    }

                    // currentIndex follows the selected page, so getItem and transformOut see the
                    // page the user is on.
                    currentIndex = position;
                    viewPager.setCurrentItem(currentIndex, true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
         // With a single image and isShow false, both indicators are hidden.
         if (imgUrls.size()==1&&!isShow){
             bezierBannerView.setVisibility(View.GONE);
            ltAddDot.setVisibility(View.GONE);
         }

        // Runs once after the first layout and then removes itself, so the start fragment's
        // transformIn plays after the pager has been laid out.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PhotoFragment fragment = fragments.get(currentIndex);
                if (null != fragment) {
                    fragment.transformIn();
                }
            }
        });
    }

    /**
     * Hides whichever indicator initView showed, resets the current fragment's background with
     * changeBg(0) and calls exit when its exit animation ends. If the pager index is past the list
     * size, it exits at once.
     */
    public void transformOut() {
        if (isTransformOut) return;
        isTransformOut = true;

        int i = viewPager.getCurrentItem();
        if (i < imgUrls.size()) {
            PhotoFragment fragment = fragments.get(i);
            // The indicator matching the configured type is hidden before the exit animation.
            if (type != GPreviewBuilder.IndicatorType.Dot) {
                ltAddDot.setVisibility(View.GONE);
            } else {
                bezierBannerView.setVisibility(View.GONE);
            }
            fragment.changeBg(0);
            fragment.transformOut(status -> exit());
        } else {
            exit();
        }
    }

    @Override
    public void finish() {
        // Clears the static BasePhotoFragment.listener on every finish, whichever path led here.
        BasePhotoFragment.listener = null;
        super.finish();
    }

    private void exit() {
        finish();
        // Turns off the window transition, so only the fragment's own exit animation is seen.
        overridePendingTransition(0, 0);
    }

    public PhotoViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it goes through transformOut and its exit animation.
        transformOut();
    }

    private class PhotoPagerAdapter extends FragmentPagerAdapter {

        PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter asks getItem only for pages the FragmentManager does not
            // already hold. The cache also lets the start page reuse the fragment built in
            // initData.
            if (fragments.get(position) == null) {
                fragments.put(position, PhotoFragment.getInstance(PhotoFragment.class,
                        imgUrls.get(position),
                        currentIndex == position,
                        getIntent().getBooleanExtra("isSingleFling", false),
                        getIntent().getBooleanExtra("isDrag", false),
                        getIntent().getFloatExtra("sensitivity", 0.5f)));
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns zero once onDestroy has nulled the list, so the pager then reports no pages.
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
