/*
 * Lists video special effects fetched from the server. init requests the first page of ten records
 * through VideoServices. When the reply's code equals Constants.HTTP_CODE_SUCCESS and it also
 * reports success, the records go to a new adapter on the list view. Any other reply leaves the
 * list empty, and errors are only printed.
 */
package cn.calrivel.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BrarelioSpecialEffectsAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.utils.Constants;

import java.util.List;

public class BrarelioSpecialEffectsListActivity extends BaseActivity {
    @BindView(R.id.list_iew) ListView listView;
    BrarelioSpecialEffectsAdapter adapter;
    private Bundle bundle;
    /**
     * Starts at 1, which is the page requested in init.
     */
    private int page = 1;
    @Override
    protected int provideRootLayout() {
        return R.layout.activity_special_effects_list;
    }

    @Override
    protected void init() {
        setTitle("视频特效");
        doHttp(VideoServices.class)
                .getspecialvideo(page, 10)
                .compose(IoMainTransformer.create(BrarelioSpecialEffectsListActivity.this))
                .subscribe(list -> {
                    // Both the numeric code and the success flag must agree before any records are
                    // shown.
                    if (list.getCode() == Constants.HTTP_CODE_SUCCESS && list.isSuccess()) {
                        List dataList= list.getData().getRecords();
                        adapter = new BrarelioSpecialEffectsAdapter(BrarelioSpecialEffectsListActivity.this, dataList);
                        listView.setAdapter(adapter);
                        // A null divider removes the lines between rows.
                        listView.setDivider(null);
                    }
                }, Throwable::printStackTrace);
    }
}
