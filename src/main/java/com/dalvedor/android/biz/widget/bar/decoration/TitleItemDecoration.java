/*
 * Draws group headers in a RecyclerView whose rows match the given list position for position. A
 * row gets a header when its tag differs from the row before; getItemOffsets reserves header
 * height above it, onDraw paints the header into that gap below the rows, and onDrawOver paints a
 * pinned header for the first visible row on top. The list is read at draw time, so it must stay
 * in step with the adapter.
 */
package com.dalvedor.android.biz.widget.bar.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.widget.bar.model.IndexTag;

import java.util.List;

/**
 * 分组标题：列表中每组（相同 tag）的第一项上方画出组标题，列表顶部悬停当前组的标题。
 * 列表数据需已按 tag 排好序（IndexBar.setItems 会排序）。
 */
public class TitleItemDecoration<T extends IndexTag> extends RecyclerView.ItemDecoration {
    private static final int COLOR_BG = 0xFFF5F5F5;
    private static final int COLOR_TEXT = 0xFF999999;

    /**
     * Only the reference is stored; positions from the RecyclerView index straight into it.
     */
    private final List<T> mData;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mPaddingLeft;

    public TitleItemDecoration(Context context, List<T> data) {
        mData = data;
        float density = context.getResources().getDisplayMetrics().density;
        // 28 dp header height and 16 dp text inset in pixels; the text size uses scaledDensity so
        // it follows the user's font scale.
        mTitleHeight = (int) (28 * density);
        mPaddingLeft = (int) (16 * density);
        mPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Returns null for any position outside the list, such as NO_POSITION (-1) or one past the
     * end, so neighbours can be probed without bounds checks.
     */
    private String tagAt(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position).getTag() : null;
    }

    /**
     * Tags A, A, B give headers at positions 0 and 2; a row with a null tag never gets one.
     */
    private boolean hasTitle(int position) {
        String tag = tagAt(position);
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, hasTitle(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = lp.getViewLayoutPosition();
            if (hasTitle(position)) {
                // The header fills the offset gap, so its top is the child's top minus its top
                // margin minus the header height.
                drawTitle(c, left, right, child.getTop() - lp.topMargin - mTitleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // 下一组的标题把悬停标题顶上去
        if (hasTitle(position + 1) && first.getBottom() < top + mTitleHeight) {
            // With a 28 px header, top padding 0 and the first row's bottom at 20 px, the pinned
            // header's top becomes -8, sliding it partly out of view.
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(COLOR_BG);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(COLOR_TEXT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits at the header's middle plus half the text height, e.g. header 84 and
        // text bounds 30 give 57, roughly centring the glyphs.
        c.drawText(tag, left + mPaddingLeft, top + (mTitleHeight + mBounds.height()) / 2f, mPaint);
    }
}
