package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model;

import com.dalvedor.android.biz.common.mvp.IBaseMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Reads and writes of one pre-sale task; callers choose threading and subscription.
 */
public interface IPreSaleTaskEditModel extends IBaseMvpModel {
    Observable<PreSaleTaskEdit> getDetails(int taskID);

    Observable<Object> saveTask(PreSaleTaskEdit params);

    Observable<Object> adjustTask(Map params);

    Observable<Object> approve(Map params);
}
