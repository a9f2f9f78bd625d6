/*
 * Reads the selection from the launching Intent's bundle, shows one picture per ViewPager page,
 * and keeps a position/total label in step with the pager. The single list mSelected is shared by
 * the adapter, the label and the result, so a removal shows up everywhere after
 * notifyDataSetChanged. The back view, system back, and deleting the last item each call
 * sendBackResult before the screen finishes.
 */
package cn.calrivel.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrivel.app.R;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;

/**
 * Full-screen preview of the selected pictures, starting at "currentIndex"; pictures can be removed
 * here, and leaving always returns the remaining selection as the result.
 */
public class BrarelioSelectedPreviewActivity extends Activity implements View.OnClickListener {
    private ArrayList<Item> mSelected;
    private ViewPager mViewPager;
    private TextView mIndexText;
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is required, as AddMediaAdapter always sends it.
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        mSelected = bundle.getParcelableArrayList("state_selection");
        // A bundle without the key gives an empty list. The pager then shows nothing, and the
        // label is formatted with 1 and 0.
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
        setContentView(R.layout.activity_brarelio_selected_preview);
        findViewById(R.id.preview_backbtn).setOnClickListener(this);
        findViewById(R.id.button_del_image).setOnClickListener(this);
        mIndexText = findViewById(R.id.preview_index);
        mViewPager = findViewById(R.id.preview_pager);
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mSelected.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BrarelioSelectedPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page loads its picture from the content uri when the page is created.
                Glide.with(BrarelioSelectedPreviewActivity.this).load(mSelected.get(position).getContentUri()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a removal.
                return POSITION_NONE;
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        int currentIndex = getIntent().getIntExtra("currentIndex", 0);
        // Clamps the start page into the list. With 3 items, 5 becomes 2 and -1 becomes 0; with an
        // empty list, min gives -1 and max raises it to 0.
        mViewPager.setCurrentItem(Math.max(0, Math.min(currentIndex, mSelected.size() - 1)));
        // For index 0 the pager does not change page, so no onPageSelected arrives. This call sets
        // the first label.
        showIndex();
    }

    private void showIndex() {
        // The label is one-based: page index 2 of 5 items formats with 3 and 5.
        mIndexText.setText(getString(R.string.string_count, mViewPager.getCurrentItem() + 1, mSelected.size()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.preview_backbtn) {
            sendBackResult();
            finish();
        } else if (id == R.id.button_del_image) {
            if (!mSelected.isEmpty()) {
                // Uses the pager's current index, so the picture removed is the one on screen.
                mSelected.remove(mViewPager.getCurrentItem());
            }
            // With nothing left there is nothing to show, so the screen closes.
            if (mSelected.isEmpty()) {
                sendBackResult();
                finish();
                return;
            }
            // POSITION_NONE makes the pager rebuild every page, so the remaining pictures shift
            // into place. The label is refreshed directly because no page change may be reported.
            mAdapter.notifyDataSetChanged();
            showIndex();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, whose default handling finishes the activity.
        sendBackResult();
        super.onBackPressed();
    }

    /**
     * Always RESULT_OK; the uri and path lists are in the same order as the remaining selection.
     */
    private void sendBackResult() {
        Intent result = new Intent();
        ArrayList<Uri> selectedUris = new ArrayList<>();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (Item item : mSelected) {
            selectedUris.add(item.getContentUri());
            // Paths are computed item by item, so index i in the uri list, the path list and
            // itemlist refers to the same picture.
            selectedPaths.add(PathUtils.getPath(this, item.getContentUri()));
        }
        // The remaining Item objects go back under "itemlist", the same key the album picker uses
        // for its result.
        result.putParcelableArrayListExtra("itemlist", mSelected);
        result.putParcelableArrayListExtra("extra_result_selection", selectedUris);
        result.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
        // Set even when nothing changed, so the caller always receives the current list.
        setResult(RESULT_OK, result);
    }
}
