/*
 * Draws an anti-aliased filled circle centered in the view, colored by a business status. The
 * paint starts transparent, so nothing is visible until update takes a color from VisitStatusStyle
 * and invalidates the view.
 */
package com.dalvedor.android.biz.today.rank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.display.VisitStatusStyle;

public final class VisitStatusView extends View {

    private float radius;
    private final Paint mPaint = new Paint();

    public VisitStatusView(@NonNull Context context) {
        this(context, null,0);
    }


    public VisitStatusView(@NonNull Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }


    public VisitStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_00000000_transparent));
        radius = DensityUtils.dpToPx(getContext(),3.0F);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The circle fits the smaller side: a 20 by 30 px view gives a radius of 10 centered at
        // (10, 15), touching the left and right edges.
        float radiusSize = Math.min(width,height);
        radius = radiusSize / 2;
        canvas.drawCircle( width / 2f,  height / 2f,  radius,  mPaint);
        super.onDraw(canvas);

    }

    /**
     * invalidate schedules a redraw, so the new paint color appears on the next onDraw.
     */
    public void update(int businessStatus){
        int color = VisitStatusStyle.INSTANCE.getVisitStatusColor(businessStatus);
        mPaint.setColor(color);
        invalidate();
    }


    public void init(){


    }

}
