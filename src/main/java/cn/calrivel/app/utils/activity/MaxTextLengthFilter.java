/*
 * InputFilter that cuts inserted text so the field never holds more than the maximum number of
 * UTF-16 chars, showing a toast each time it cuts, and never leaves half a surrogate pair.
 */
package cn.calrivel.app.utils.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 限制输入的最大字数，超出部分不输入并提示
 */
public class MaxTextLengthFilter implements InputFilter {

    private final int mMaxLength;
    private final Context mContext;

    public MaxTextLengthFilter(int maxLength, Context context) {
        this.mMaxLength = maxLength;
        this.mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 替换后还能放下的字数
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // null tells the framework to accept the source unchanged.
            return null;
        }
        Toast.makeText(mContext, "最多只能输入" + mMaxLength + "个字", Toast.LENGTH_SHORT).show();
        if (keep <= 0) {
            // No room left: the whole insertion is dropped.
            return "";
        }
        // From here keep is an absolute end index into source.
        keep += start;
        // 不把一个代理对拆开
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
