/*
 * A ViewGroup that lays out up to nine thumbnails. setAdapter rebuilds the children from the
 * adapter's images, stores column and row counts and loads each thumbnail with Glide; onMeasure
 * derives one square cell size from the width, and onLayout puts cell i at row i / columns, column
 * i % columns. A null or empty image list hides the view.
 */
package com.dalvedor.android.biz.widget.media.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;

import java.util.List;

/**
 * 九宫格多图展示控件：最多 9 张，一张时占半宽，四张排成 2×2，其余每行 3 张；超出的张数显示在最后一格上。
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;

    private final int gridSpacing;
    private int columnCount;
    private int rowCount;
    private int gridSize;
    private List<ImageInfo> imageInfo;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridSpacing = DensityUtils.dpToPx(context, 3f);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        imageInfo = adapter.getImageInfo();
        removeAllViews();
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(imageInfo.size(), MAX_SIZE);
        // One image uses a single column, four use 2×2, every other count uses three columns; 5
        // images give 3 columns.
        columnCount = count == 1 ? 1 : count == 4 ? 2 : 3;
        // Ceiling division: 5 images in 3 columns give (5 + 2) / 3 = 2 rows.
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            // index is captured per cell so the click reports which image was tapped, together
            // with the full list, including images past nine.
            imageView.setOnClickListener(v -> adapter.onImageItemClick(getContext(), this, index, imageInfo));
            // Only the ninth cell of a list longer than nine gets the overflow count, e.g. 12
            // images show +3, and only when the adapter produced a NineGridViewWrapper.
            if (i == MAX_SIZE - 1 && imageInfo.size() > MAX_SIZE && imageView instanceof NineGridViewWrapper) {
                ((NineGridViewWrapper) imageView).setMoreNum(imageInfo.size() - MAX_SIZE);
            }
            addView(imageView);
            Glide.with(getContext()).load(imageInfo.get(i).thumbnailUrl)
                    .placeholder(R.drawable.biz_shape_nine_grid_view_default_bg).into(imageView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (getChildCount() > 0) {
            // One image takes half the width; otherwise three cells and two gaps fill it, even in
            // the 2×2 layout: 300 px inner width and a 6 px gap give (300 - 12) / 3 = 96.
            gridSize = columnCount == 1 ? totalWidth / 2 : (totalWidth - gridSpacing * 2) / 3;
            // Rows of cells plus the gaps between rows plus vertical padding; with no children the
            // height stays 0.
            height = gridSize * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int childSpec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childSpec, childSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cell 4 with three columns sits at column 1, row 1, so with 96 px cells and 6 px gaps
            // it is 102 px in from the left and top padding.
            int left = getPaddingLeft() + (gridSize + gridSpacing) * (i % columnCount);
            int top = getPaddingTop() + (gridSize + gridSpacing) * (i / columnCount);
            child.layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
