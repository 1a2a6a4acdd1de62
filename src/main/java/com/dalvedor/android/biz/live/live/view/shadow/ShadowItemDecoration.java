package com.dalvedor.android.biz.live.live.view.shadow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J \u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J \u0010\u0015\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/live/live/view/shadow/ShadowItemDecoration;", "Landroidx/recyclerview/widget/RecyclerView$ItemDecoration;", "shadowHeight", "", "(F)V", "layerId", "", "paint", "Landroid/graphics/Paint;", "topShadowStrategy", "Lcom/dalvedor/android/biz/live/live/view/shadow/TopShadowStrategy;", "xfermode", "Landroid/graphics/PorterDuffXfermode;", "onDraw", "", "canvas", "Landroid/graphics/Canvas;", "parent", "Landroidx/recyclerview/widget/RecyclerView;", "state", "Landroidx/recyclerview/widget/RecyclerView$State;", "onDrawOver", "module-biz-live_release"}, xi = 48)
public final class ShadowItemDecoration extends RecyclerView.ItemDecoration {
    private final TopShadowDrawer topShadowDrawer;
    private PorterDuffXfermode xfermode;
    private Paint paint;
    private int layerId;

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.onDraw(canvas, parent, state);
        // Items are drawn into an offscreen layer so the top edge can be masked in onDrawOver.
        this.layerId = canvas.saveLayer(0.0F, 0.0F, (float) parent.getWidth(), (float) parent.getHeight(), this.paint);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.onDrawOver(canvas, parent, state);
        this.paint.setXfermode((Xfermode) this.xfermode);
        this.paint.setShader(this.topShadowDrawer.createShader(parent));
        this.topShadowDrawer.drawShadow(canvas, parent, state);
        this.paint.setXfermode((Xfermode) null);
        canvas.restoreToCount(this.layerId);
    }

    public ShadowItemDecoration(float shadowHeight) {
        super();
        this.paint = new Paint();
        this.topShadowDrawer = new TopShadowDrawer(shadowHeight, this.paint);
        PorterDuff.Mode mode = PorterDuff.Mode.DST_IN;
        this.xfermode = new PorterDuffXfermode(mode);
    }
}
