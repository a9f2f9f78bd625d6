/*
 * Shows a three-column grid of images for a new post, seeded from file paths in the intent's
 * "data" list and extended from results returned to this activity.
 */
package cn.calrivel.app.ui.activity.video;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.AddMediaAdapter;
import cn.calrivel.app.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PublishPictureActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AddMediaAdapter adapter;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_publish_picture;
    }

    @Override
    protected void init() {
        setTitle("发布动态");
        ArrayList<String> data = getIntent().getStringArrayListExtra("data");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddMediaAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter starts with an empty list, so each addPhoto appends to it.
        adapter.setPhotos(new ArrayList<>());
        // A missing or empty extra leaves the grid empty.
        if (data != null && !data.isEmpty()) {
            for (String temp : data) {
                File middleFile = new File(temp);
                // Paths whose files no longer exist are skipped silently.
                if (middleFile.exists()) {
                    adapter.addPhoto(middleFile.getAbsolutePath(), null);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only successful results reach the adapter; cancelled ones still pass to the
            // superclass.
            adapter.obtainResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
