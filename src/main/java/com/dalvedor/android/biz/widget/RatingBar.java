package com.dalvedor.android.biz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Five stars in a row, the first {@link #setStar} of them lit; while clickable, a tap on a star sets
 * the rating to it and tells the listener.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int LIT = Color.parseColor("#FF9900");
    private static final int UNLIT = Color.parseColor("#DDDDDD");

    /** Told the new rating after a tap. */
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private OnRatingChangeListener listener;
    private float star;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            View starView = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size / 4);
            final int rating = i + 1;
            starView.setOnClickListener(v -> {
                if (!isClickable()) return;
                setStar(rating);
                if (listener != null) listener.onRatingChange(rating);
            });
            addView(starView, params);
        }
        setStar(0);
    }

    public void setStar(float star) {
        this.star = star;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i < Math.round(star) ? LIT : UNLIT);
        }
    }

    public float getStar() {
        return star;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
