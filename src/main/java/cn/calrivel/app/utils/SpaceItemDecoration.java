/*
 * Sets horizontal insets for items in a four-column RecyclerView grid, using multiples of space
 * chosen by column.
 */
package cn.calrivel.app.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        // For space 2, column 0 gets 26 left and 12 right, columns 1 and 2 get 6 on each side, and
        // column 3 gets 6 left and 26 right. NO_POSITION (-1) leaves -1 here, which matches no
        // branch, so the offsets stay untouched.
        int position = parent.getChildAdapterPosition(view) % 4;  //item position
        //判断在一行中的第几个
        if (position == 0) {
            outRect.left = space * 13;
            outRect.right = space * 6;
        } else if (position == 1 || position == 2) {
            outRect.left = 3 * space;
            outRect.right = 3 * space;
        } else if (position == 3) {
            outRect.left = space * 3;
            outRect.right = space * 13;
        }
    }
}
