package com.dalvedor.android.biz.office.order.v1.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.DensityUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/common/OrderAmountFormat;", "", "()V", "textSize12Px", "", "format", "Landroid/text/SpannableString;", "amountText", "", "module-biz-office_release"}, xi = 48)
public final class AmountSpanFormatter {
    private static final int AMOUNT_TEXT_SIZE;
    public static final AmountSpanFormatter INSTANCE;

    public final SpannableString format(String amountText) {
        Intrinsics.checkNotNullParameter(amountText, "amountText");
        SpannableString spannableString = new SpannableString((CharSequence) amountText);
        if (!TextUtils.isEmpty((CharSequence) amountText) && amountText.length() >= 4) {
            try {
                spannableString.setSpan(new AbsoluteSizeSpan(AMOUNT_TEXT_SIZE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(AMOUNT_TEXT_SIZE), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }

    private AmountSpanFormatter() {
    }

    static {
        AmountSpanFormatter formatter = new AmountSpanFormatter();
        INSTANCE = formatter;

        Context ctx = BizApplication.Companion.getContext();
        AMOUNT_TEXT_SIZE = DensityUtils.spToPx(ctx, 12.0F);
    }
}
