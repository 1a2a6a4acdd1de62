package com.dalvedor.android.biz.widget.webview;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00132\u00020\u0001:\u0001\u0013B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0006\u0010\f\u001a\u00020\u0007J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\u0010\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u0011H\u0014J\u000e\u0010\u0012\u001a\u00020\u000e2\u0006\u0010\u000b\u001a\u00020\u0007R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lcom/dalvedor/android/biz/widget/webview/WebViewProgressBar;", "Landroid/view/View;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "paint", "Landroid/graphics/Paint;", "progress", "getProgress", "initPaint", "", "onDraw", "canvas", "Landroid/graphics/Canvas;", "setProgress", "Companion", "module-base_release"}, xi = 48)
public final class WebViewProgressBar extends android.view.View
{
    private android.graphics.Paint paint;
    private int progress;
    private static final int HEIGHT = 5;
    public static final WebViewProgressBar.WebViewProgressBarCompanion companion;
    
    private final void initPaint(android.content.Context context)
    {
        this.paint = new android.graphics.Paint(4);
        kotlin.jvm.internal.Intrinsics.checkNotNull((java.lang.Object)this.paint);
        this.paint.setStyle(android.graphics.Paint.Style.STROKE);
        kotlin.jvm.internal.Intrinsics.checkNotNull((java.lang.Object)this.paint);
        this.paint.setStrokeWidth(5.0F);
        kotlin.jvm.internal.Intrinsics.checkNotNull((java.lang.Object)this.paint);
        this.paint.setAntiAlias(true);
        kotlin.jvm.internal.Intrinsics.checkNotNull((java.lang.Object)this.paint);
        this.paint.setDither(true);
        kotlin.jvm.internal.Intrinsics.checkNotNull((java.lang.Object)this.paint);
        this.paint.setColor(androidx.core.content.ContextCompat.getColor(context, com.dalvedor.android.R.color.colorPrimary));
    }
    
    public final void setProgress(int progress)
    {
        this.progress = progress;
        this.invalidate();
    }
    
    public final int getProgress()
    {
        return this.progress;
    }
    
    @Override
    protected void onDraw(android.graphics.Canvas canvas)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        float progress = (float)((this.getWidth() * this.progress) / 100.0F);
        android.graphics.Paint mpaint = this.paint;
        kotlin.jvm.internal.Intrinsics.checkNotNull((java.lang.Object)mpaint);
        canvas.drawRect(0.0F, 0.0F, progress, (float)5, mpaint);
    }
    
    public WebViewProgressBar(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.progress = 1;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.initPaint(context);
    }
    
    // Bits in $mask mark arguments that fall back to their defaults.
    public WebViewProgressBar(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int $mask, DefaultConstructorMarker $constructor_marker)
    {
        this(context, ($mask & 2) != 0 ? null : attrs, ($mask & 4) != 0 ? 0 : defStyleAttr);
    }
    
    public WebViewProgressBar(android.content.Context context)
    {
        this(context, null, 0, 6, null);
    }
    
    public WebViewProgressBar(android.content.Context context, android.util.AttributeSet attrs)
    {
        this(context, attrs, 0, 4, null);
    }
    
    public void clearViewCache()
    {
    }
    
    static
    {
        companion = new WebViewProgressBar.WebViewProgressBarCompanion((DefaultConstructorMarker)null);
    }
    
    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/widget/webview/WebViewProgressBar$Companion;", "", "()V", "HEIGHT", "", "module-base_release"}, xi = 48)
    public static final class WebViewProgressBarCompanion
    {
        private WebViewProgressBarCompanion()
        {
            super();
        }
        
        public WebViewProgressBarCompanion(DefaultConstructorMarker $constructor_marker)
        {
            this();
        }
    }
}
