/*
 * Shows an HTML string handed over in the launching Intent as rich text. start() puts it under the
 * "content" extra, initializationData copies it into explore, and init renders it into tvExplore.
 */
package cn.calrivel.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.utils.richtext.RichText;

public class RichTextActivity extends BaseActivity {
    /**
     * Null when the Intent has no "content" extra, since getStringExtra returns null for a missing
     * key.
     */
    private String explore;

    public static void start(Context context, String content) {
        context.startActivity(new Intent(context, RichTextActivity.class).putExtra("content", content));
    }

    @Override
    protected void init() {
        RichText.debugMode = true;
        // init reads explore, so initializationData must already have filled it.
        RichText.fromHtml(explore).autoFix(true).into(tvExplore);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_rich_text;
    }

    @BindView(R.id.tv_explore)
    TextView tvExplore;

    @Override
    protected void initializationData(Intent intent) {
        explore = intent.getStringExtra("content");
        Log.e("initializationData","信息"+explore);
        super.initializationData(intent);
    }
}
