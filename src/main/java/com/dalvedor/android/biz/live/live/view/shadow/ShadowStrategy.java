package com.dalvedor.android.biz.live.live.view.shadow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.recyclerview.widget.RecyclerView;

/**
 * How a list's edge fades: the shader masking the items and the area it is drawn on.
 */
public abstract class ShadowStrategy {
    private final float shadowHeight;
    private final Paint paint;

    public ShadowStrategy(float shadowHeight, Paint paint) {
        this.shadowHeight = shadowHeight;
        this.paint = paint;
    }

    public float getShadowHeight() {
        return shadowHeight;
    }

    public Paint getPaint() {
        return paint;
    }

    public abstract void drawShadow(Canvas canvas, RecyclerView parent, RecyclerView.State state);

    public abstract Shader createShader(RecyclerView parent);
}
