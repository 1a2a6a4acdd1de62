package com.dalvedor.android.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars showing a rating; while clickable, tapping the n-th star sets the rating to
 * n and tells the listener.
 */
public class RatingBar extends LinearLayout {
    private static final int STARS = 5;
    private float star;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(18);
            final int count = i + 1;
            view.setOnClickListener(v -> {
                if (!isClickable()) return;
                setStar(count);
                if (listener != null) listener.onRatingChange(count);
            });
            addView(view);
        }
        setStar(0);
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
        for (int i = 0; i < STARS; i++) ((TextView) getChildAt(i)).setText(i < star ? "★" : "☆");
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
