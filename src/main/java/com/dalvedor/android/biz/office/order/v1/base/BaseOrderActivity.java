/*
 * Abstract base for order screens: two request codes for selecting and editing orders, plus public
 * mutable totals (pay, discount and total start at zero) and an amount and count for subclasses to
 * fill.
 */
package com.dalvedor.android.biz.office.order.v1.base;

import com.dalvedor.android.biz.common.base.BizActivity;

import java.math.BigDecimal;

public abstract class BaseOrderActivity extends BizActivity {
    public static final int REQUEST_SELECT_ORDER = 0x11;
    public static final int REQUEST_EDIT_ORDER = 0x12;

    public BigDecimal payAmount = BigDecimal.valueOf(0.00);
    public BigDecimal discountAmount = BigDecimal.valueOf(0.00);
    public BigDecimal totalAmount = BigDecimal.valueOf(0.00);
    public double amount;
    public int count;
}
