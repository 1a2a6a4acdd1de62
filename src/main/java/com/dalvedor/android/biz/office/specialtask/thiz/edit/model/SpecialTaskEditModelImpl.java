/*
 * Implements each SpecialTaskEditModel call by forwarding it to SpecialTaskApiService and
 * returning its Observable unchanged, which leaves threading and subscription to the caller.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.edit.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Through SpecialTaskApiService.
 */
public final class SpecialTaskEditModelImpl extends DalvedorMvpModel implements SpecialTaskEditModel {

    /**
     * Fetched on each call through the application context, so no activity is held.
     */
    private static SpecialTaskApiService service() {
        return SpecialTaskApiService.Companion.getInstance(BizApplication.getContext());
    }

    @Override
    public Observable<Object> addSpecialTask(SpecialTaskEdit params) {
        return service().addSpecialTask(params);
    }

    @Override
    public Observable<Object> updateSpecialTask(SpecialTaskEdit params) {
        return service().updateSpecialTask(params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<Object> cancelSpecialTask(Map<String, ?> params) {
        // The service takes Map<String, Object>; the cast is unchecked and, because of generic
        // erasure, does no runtime check.
        return service().cancelSpecialTask((Map<String, Object>) params);
    }

    @Override
    public Observable<Object> updateTaskNotice(int specialTaskID) {
        return service().updateTaskNotice(specialTaskID);
    }
}
