/*
 * Gives each cell of a RecyclerView grid equal gaps by sharing the spacing between neighbouring
 * columns, with a top gap on the first row only and a bottom gap on every item.
 */
package com.dalvedor.android.biz.email.collect.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 项指针之间的间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public GridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //识别从最左边的列到最右边的列排列的项目
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // With spacing 12 and spanCount 3, columns 0, 1 and 2 get left/right 12/4, 8/8 and 4/12,
        // so each inner gap adds up to 12 and both outer edges keep the full 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
