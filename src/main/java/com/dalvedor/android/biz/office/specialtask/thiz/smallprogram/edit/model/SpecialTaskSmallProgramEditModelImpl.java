/*
 * Implements both model operations by passing the caller's argument straight to
 * SpecialTaskApiService, which it obtains through the companion getInstance with the application
 * context on every call. Neither method subscribes or picks schedulers; the presenter does both on
 * the returned Observable.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SpecialTaskSmallProgramEditModelImpl extends DalvedorMvpModel implements SpecialTaskSmallProgramEditModel {
    @NotNull
    @Override
    public Observable<Object> updateSpecialTask(@NotNull SpecialTaskEdit params) {
        // Fails fast on a null argument, before any service lookup.
        Intrinsics.checkNotNullParameter(params, "params");
        return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).updateSpecialTask(params);
    }

    @NotNull
    @Override
    public Observable<Object> addDisqualificationDescription(@NotNull Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).addDisqualificationDescription(params);
    }
}
