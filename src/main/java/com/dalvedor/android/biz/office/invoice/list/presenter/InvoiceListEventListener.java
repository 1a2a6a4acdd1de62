/*
 * Callback the invoice list view uses to request records, passing its query parameters as a map.
 */
package com.dalvedor.android.biz.office.invoice.list.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

/**
 * Describe: 开票记录 数据交互事件监听
 */
public interface InvoiceListEventListener extends MvpEventListener {
    void getInvoiceListEvent(Map<String, ? extends Object> params);
}
