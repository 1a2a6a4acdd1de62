/*
 * Single-method callback that hands a Goods object to a listener.
 */
package com.dalvedor.android.biz.office.order.v2.goods.base;

import com.dalvedor.android.biz.office.order.v2.list.model.Goods;

public interface OnAddToReceiptListener {
    void onChange(Goods goods);
}
