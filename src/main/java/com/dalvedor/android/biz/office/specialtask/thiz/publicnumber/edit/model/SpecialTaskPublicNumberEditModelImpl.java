/*
 * Implements the model by passing the edit parameters straight to the special task API service.
 * Thread choice and subscription are left to the presenter.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

import io.reactivex.Observable;

public final class SpecialTaskPublicNumberEditModelImpl extends DalvedorMvpModel implements ISpecialTaskPublicNumberEditModel {
    
    @Override
    public Observable<Object> updateSpecialTask(final SpecialTaskEdit params) {
        // The service is looked up through the application context on each call rather than kept
        // in a field, and params goes through unchanged.
        return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
                      .updateSpecialTask(params);
    }
}
