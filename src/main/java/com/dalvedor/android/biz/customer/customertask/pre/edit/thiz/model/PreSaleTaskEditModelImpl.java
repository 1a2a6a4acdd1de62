/*
 * Maps each model call onto PreSaleTaskApiService, which it obtains from the application context
 * on every call. Threading and subscription are left to the caller.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.BaseMvpModel;
import com.dalvedor.android.biz.customer.customertask.pre.api.PreSaleTaskApiService;

import java.util.Map;

import io.reactivex.Observable;

public final class PreSaleTaskEditModelImpl extends BaseMvpModel implements IPreSaleTaskEditModel {

    private PreSaleTaskApiService service() {
        return PreSaleTaskApiService.Companion.getInstance(BizApplication.Companion.getContext());
    }

    @Override
    public Observable<PreSaleTaskEdit> getDetails(int taskID) {
        return service().getTaskDetails(taskID);
    }

    @Override
    public Observable<Object> saveTask(PreSaleTaskEdit params) {
        return service().saveTask(params);
    }

    @Override
    public Observable<Object> adjustTask(Map params) {
        return service().adjustTask(params);
    }

    @Override
    public Observable<Object> approve(Map params) {
        // Approval goes to the service's saveApprove call, with the map handed over as given.
        return service().saveApprove(params);
    }
}
