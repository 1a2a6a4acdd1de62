package com.dalvedor.android.biz.office.order.v1.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.office.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \u00142\u00020\u00012\u00020\u0002:\u0001\u0014B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\f\u001a\u00020\rH\u0002J\u0012\u0010\u000e\u001a\u00020\r2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\u0018\u0010\u0011\u001a\u00020\r2\u0006\u0010\u0012\u001a\u00020\b2\u0006\u0010\u0013\u001a\u00020\bH\u0014R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/base/view/OrderHintView;", "Landroidx/appcompat/widget/AppCompatTextView;", "Landroid/view/View$OnClickListener;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "noteUrl", "", "initView", "", "onClick", "v", "Landroid/view/View;", "onMeasure", "widthMeasureSpec", "heightMeasureSpec", "Companion", "module-biz-office_release"}, xi = 48)
public final class OrderHintView extends AppCompatTextView implements View.OnClickListener {
    private static final float DEFAULT_HEIGHT = 35.0f;
    public static final Companion Companion = new Companion(null);
    private final String noteUrl;

    public /* synthetic */ OrderHintView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0007\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\0¨\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/base/view/OrderHintView$Companion;", "", "()V", "DEFAULT_HEIGHT", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker wVar) {
            this();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        WebPageActivity.Companion companion = WebPageActivity.Companion;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        companion.start(context, "收款注意事项", this.noteUrl);
    }

    public void clear() {
    }

    private final void initView() {
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        int dpToPx = DensityUtils.dpToPx(getContext(), 16.0f);
        setPadding(dpToPx, 0, dpToPx, 0);
        setTextColor(ContextCompat.getColor(getContext(), R.color.color_f60_orange));
        setTextSize(12.0f);
        setGravity(Gravity.CENTER_VERTICAL);
        setText(getContext().getString(R.string.biz_office_text_add_order_hint));
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mode == Integer.MIN_VALUE) {
            defaultSize = Math.min(size2, DensityUtils.dpToPx(getContext(), DEFAULT_HEIGHT));
        } else {
            defaultSize = mode != 1073741824 ? DensityUtils.dpToPx(getContext(), DEFAULT_HEIGHT) : size2;
        }
        setMeasuredDimension(size, defaultSize);
    }

    public OrderHintView(Context context) {
        this(context, null, 0, 6, null);
    }

    public OrderHintView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public OrderHintView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        String format = String.format("%sfanxunpeople/wikidetail?PKWiki=e0f3a1a1-4e0d-4199-a5f8-17751128d38e", Arrays.copyOf(new Object[]{DalvedorClient.BASE_API_FXR_URL}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        this.noteUrl = format;
        initView();
    }
}
