/*
 * Full-screen countdown overlay shown before a broadcast. The constructor inflates the layout, and
 * initView builds a set that fades the count text out while scaling it from half size up to full
 * size about its centre. A listener on the fade writes the count into the text view and hides the
 * whole overlay when it ends. Each call to start makes the overlay visible and replays the set on
 * the text view.
 */
package com.dalvedor.android.biz.live.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvedor.android.biz.live.R;

public final class LiveStartCountDownView extends ConstraintLayout {
    private AnimationSet animationSet;
    /**
     * Number of extra runs after the first, so each animation runs four times, 910 ms each, about
     * 3.6 s in total.
     */
    private final int repeatCount = 3;

    private final void initView() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(910L);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(repeatCount);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // Grows from half to full size in both axes, pivoting on the view's centre (0.5 of its own
        // width and height).
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(910L);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setRepeatCount(repeatCount);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        // false lets each child keep its own LinearInterpolator rather than one shared
        // interpolator from the set.
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        // Shows the remaining count on start and on every repeat of the fade
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Holds the number to show on the next repeat.
            private int count;

            @Override
            public void onAnimationStart(Animation animation) {
                // Reset at every start, so replaying the countdown begins again from 3. When the
                // callbacks run, the texts shown across the four runs are 3, 2, 1 and 0.
                count = repeatCount;
                ((AppCompatTextView) LiveStartCountDownView.this.findViewById(R.id.mTvCountDown))
                        .setText(String.valueOf(count));
                count--;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the whole overlay, not only the text, once the fade has finished all its
                // runs.
                LiveStartCountDownView.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                ((AppCompatTextView) LiveStartCountDownView.this.findViewById(R.id.mTvCountDown))
                        .setText(String.valueOf(count));
                count--;
            }
        });
    }

    public final void start() {
        // The overlay must be visible before the animation starts, since the end callback is what
        // hides it again.
        setVisibility(View.VISIBLE);
        ((AppCompatTextView) findViewById(R.id.mTvCountDown)).startAnimation(animationSet);
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * The layout is inflated before initView so that R.id.mTvCountDown can be found when the
     * listener callbacks run.
     */
    public LiveStartCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.biz_live_layout_live_start_count_down, this);
        initView();
    }

    public LiveStartCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStartCountDownView(Context context) {
        this(context, null, 0);
    }
}
