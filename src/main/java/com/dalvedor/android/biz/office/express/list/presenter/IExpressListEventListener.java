package com.dalvedor.android.biz.office.express.list.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

/**
 * What the express list view asks of its presenter: a page of the list, and a draft's details.
 */
public interface IExpressListEventListener extends MvpEventListener {
    void getExpressListEvent(Map<String, ? extends Object> params);

    void getExpressDetails(int expressGoodsID);
}
