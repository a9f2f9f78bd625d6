package cn.calrivel.app.ui.activity;

import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

/**
 * 相册选择页（AddMediaAdapter 打开，选择条件来自 Matisse.from(...) 的设置）。
 * 结果除了选中的 uri 和路径，还以 "itemlist" 带回选中的 Item 列表，供预览和再次添加时使用。
 */
public class BrarelioMatisseActivity extends MatisseActivity {

    @Override
    protected Intent buildResult() {
        Intent result = super.buildResult();
        result.putParcelableArrayListExtra("itemlist", mSelected);
        return result;
    }
}
