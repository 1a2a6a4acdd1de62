/*
 * Callbacks a details view fires to reload the order, accept it, or update its status with an
 * action code and a description.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

public interface BusinessDetailsEventListener extends MvpEventListener {


    /**
     * 查看详情
     */
    void getBusinessDetailsEvent();

    /**
     * 接单
     */
    void acceptBusinessEvent(int workOrderId);

    void updateBusinessStatusEvent(int id,int action,String description);
}
