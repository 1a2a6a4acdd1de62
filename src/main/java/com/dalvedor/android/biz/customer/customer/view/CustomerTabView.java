/*
 * Compound tab header that inflates its own layout into itself, with a title, a red-dot counter
 * and an indicator image. Callers set the title and the count. The selection state drives the
 * look: when selected the title is enlarged and bolded and the indicator shows; otherwise the
 * title shrinks and the indicator is hidden.
 */
package com.dalvedor.android.biz.customer.customer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.RedDotTips;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CustomerTabView extends ConstraintLayout {
    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        ((AppCompatTextView) findViewById(R.id.mTvTitle)).setText((CharSequence) title);
    }

    public CustomerTabView(Context context) {
        // Mask 6 sets both bits, so both defaults apply.
        this(context, null, 0, 6, null);
    }

    public CustomerTabView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only the style.
        this(context, attributeSet, 0, 4, null);
    }

    public final void updateCount(int count) {
        ((RedDotTips) findViewById(R.id.mNavDotTips)).update(count);
    }

    public CustomerTabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflating with this view as root attaches the layout's children to it, so every
        // findViewById lookup in the other methods depends on this call.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_tab_view, (ViewGroup) this);
    }

    public void reset() {
    }

    public /* synthetic */ CustomerTabView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask replaces the attribute set with null, and bit 4 replaces the style with 0.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        // Sizes passed to setTextSize are in sp: 28 when selected, 18 otherwise. INVISIBLE rather
        // than GONE keeps the indicator's space in the layout.
        super.setSelected(selected);
        if (selected) {
            ((AppCompatTextView) findViewById(R.id.mTvTitle)).setTextSize(28.0f);
            ((AppCompatTextView) findViewById(R.id.mTvTitle)).setTypeface(null, Typeface.BOLD);
            ((AppCompatTextView) findViewById(R.id.mTvTitle)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text1));
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvTitle)).setTextSize(18.0f);
            ((AppCompatTextView) findViewById(R.id.mTvTitle)).setTypeface(null, Typeface.NORMAL);
            ((AppCompatTextView) findViewById(R.id.mTvTitle)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text2));
        }
        ((AppCompatImageView) findViewById(R.id.mIvTabIndicator)).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
