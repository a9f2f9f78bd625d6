/*
 * Cache screen that shows two sizes and clears each one on tap. initt writes the cache size from
 * DataCleanManagerUtil into tvPic and writes the summed total sizes of every EyesMission known to
 * RxDownload into tvVideo. The picture row clears the cache and reruns initt. The video row
 * deletes every RxDownload mission and sets tvVideo to zero at once.
 */
package cn.calrivel.app.ui.activity.system;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.http.EyesMission;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.DataCleanManagerUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

public class ClearCacheActivity extends BaseActivity {

    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.tv_video)
    TextView tvVideo;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_clear_cache;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.clear_cache));
        initt();
    }

    private void initt() {
        // A failure while measuring the cache is only printed, and tvPic keeps its previous text.
        try {
            tvPic.setText(DataCleanManagerUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RxDownload.INSTANCE.getAllMission().toObservable().compose(IoMainTransformer.create())
                .subscribe(li -> {
                    double totalSize = 0;
                    // Only EyesMission entries are passed to RxDownload.create with false and
                    // counted; other missions add nothing. Sizes are summed as a double, so 1024
                    // and 2048 give 3072 before getFormatSize formats the total.
                    for (Mission mission : li) {
                        if (mission instanceof EyesMission) {
                            RxDownload.INSTANCE.create(mission, false).subscribe();
                            totalSize += ((EyesMission) mission).getTotalSize();
                        }
                    }
                    tvVideo.setText(DataCleanManagerUtil.getFormatSize(totalSize));
                });
    }

    @OnClick({R.id.rl_clear_cache_p, R.id.rl_clear_cache_v})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_clear_cache_p:
                DataCleanManagerUtil.clearAllCache(this);
                Toast.makeText(ClearCacheActivity.this, getString(R.string.clear_cache_successfully), Toast.LENGTH_LONG).show();
                // Rerunning initt refreshes both labels after the clear.
                initt();
                break;
            case R.id.rl_clear_cache_v:
                // The toast and the 0K label appear right away. The deletions run later, once
                // getAllMission emits, and each one passes true as delete's second argument.
                Toast.makeText(ClearCacheActivity.this, getString(R.string.clear_cache_successfully), Toast.LENGTH_LONG).show();
                RxDownload.INSTANCE.getAllMission().toObservable().compose(IoMainTransformer.create())
                        .subscribe(new Consumer<List<Mission>>() {
                            @Override
                            public void accept(List<Mission> li) throws Exception {
                                for (Mission mission : li) {
                                    RxDownload.INSTANCE.delete(mission, true).subscribe();
                                }
                            }
                        });
                tvVideo.setText("0K");
                break;
            default:
                break;
        }
    }
}
