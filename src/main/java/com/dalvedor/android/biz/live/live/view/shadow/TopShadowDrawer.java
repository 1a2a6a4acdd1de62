package com.dalvedor.android.biz.live.live.view.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.RecyclerViewScrollHelper;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0016J \u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0013\u001a\u00020\u0014H\u0016R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/live/live/view/shadow/TopShadowStrategy;", "Lcom/dalvedor/android/biz/live/live/view/shadow/ShadowStrategy;", "shadowHeight", "", "paint", "Landroid/graphics/Paint;", "(FLandroid/graphics/Paint;)V", "isCanDrawShadow", "", "mScrollHelper", "Lcom/dalvedor/android/biz/common/RecyclerViewScrollHelper;", "getShader", "Landroid/graphics/Shader;", "parent", "Landroidx/recyclerview/widget/RecyclerView;", "onDrawOver", "", "canvas", "Landroid/graphics/Canvas;", "state", "Landroidx/recyclerview/widget/RecyclerView$State;", "module-biz-live_release"}, xi = 48)
public final class TopShadowDrawer extends ShadowStrategy {
    private RecyclerViewScrollHelper mScrollHelper;
    private boolean isCanDrawShadow = true;

    @Override
    public void drawShadow(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // The top fade is hidden while the list is scrolling.
        if (this.isCanDrawShadow) {
            float width = (float) parent.getWidth();
            float shadowHeight = this.getShadowHeight();
            canvas.drawRect(new RectF(0.0F, 0.0F, width, shadowHeight), this.getPaint());
        }
    }

    @Override
    public Shader createShader(RecyclerView parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (this.mScrollHelper == null) {
            RecyclerViewScrollHelper scrollHelper = new RecyclerViewScrollHelper();
            this.mScrollHelper = scrollHelper;
            if (this.mScrollHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mScrollHelper");
            }

            scrollHelper.setup(parent, (RecyclerViewScrollHelper.Callback) (new RecyclerViewScrollHelper.CallbackAdapter() {
                @Override
                public void onScrollStart() {
                    TopShadowDrawer.this.isCanDrawShadow = false;
                }

                @Override
                public void onScrollStop() {
                    super.onScrollStop();
                    TopShadowDrawer.this.isCanDrawShadow = true;
                }
            }));
        }

        float halfDimen = this.getShadowHeight();
        int[] colors = new int[]{0, -16777216};
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        return (Shader) (new LinearGradient(0.0F, 0.0F, 0.0F, halfDimen, colors, (float[]) null, tileMode));
    }

    public TopShadowDrawer(float shadowHeight, Paint paint) {
        super(shadowHeight, paint);
        Intrinsics.checkNotNullParameter(paint, "paint");
    }
}
