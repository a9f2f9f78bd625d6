/*
 * Avatar image that opens a user's home page through ActivityUtils when tapped, for whatever uid
 * setUid last stored. The listener is set once in the constructor and reads the field at click
 * time, so a later setUid changes the target, and a null or empty uid makes the tap do nothing.
 */
package cn.calrivel.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.calrivel.app.utils.ActivityUtils;

/**
 * 用户头像：点击打开这个用户的个人主页（setClickable(false) 可以关掉）
 */
public class HeadIcon extends AppCompatImageView {

    private String uid;

    public HeadIcon(Context context) {
        this(context, null);
    }

    public HeadIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            if (!TextUtils.isEmpty(uid)) {
                ActivityUtils.openPersonHomePage(getContext(), uid);
            }
        });
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
