package com.dalvedor.android.biz.office.order.v1.orderreceipt.callback;

import java.math.BigDecimal;

/** A screen that shows the amount an account view works out, told each time it changes. */
public interface AmountCallback {
    void onAmountChanged(BigDecimal amount);
}
