/*
 * An ImageView cell that, once setMoreNum gets a positive count, draws a translucent dark layer
 * over its image and the text +N centred on it.
 */
package com.dalvedor.android.biz.widget.media.ninegridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 九宫格的一格：最后一格在图片多于 9 张时，盖一层半透明遮罩并显示 "+N"。
 */
public class NineGridViewWrapper extends AppCompatImageView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int moreNum = 0;

    public NineGridViewWrapper(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, context.getResources().getDisplayMetrics()));
    }

    public void setMoreNum(int moreNum) {
        this.moreNum = moreNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the mask and text land on top.
        super.onDraw(canvas);
        if (moreNum > 0) {
            canvas.drawColor(0x88000000);
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically, not just their baseline.
            float baseY = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText("+" + moreNum, getWidth() / 2f, baseY, textPaint);
        }
    }
}
