package com.dalvedor.android.biz.today.businessdispatch.list.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

/** What the work-order list asks of its presenter: a page of one tab's orders. */
public interface BusinessWorkOrderListEventListener extends MvpEventListener {
    void fetchWorkOrderList(int status, int userId, int pageIndex, int pageSize);
}
