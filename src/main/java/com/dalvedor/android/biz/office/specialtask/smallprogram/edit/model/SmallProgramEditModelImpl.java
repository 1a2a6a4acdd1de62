/*
 * Wraps the special-task API service for the small-program edit screen. Each method checks that
 * its argument is non-null and returns the service's Observable for the matching request. Five
 * methods pass a parameter map straight through to the service. getSmallProgramRegisterDetails
 * chains two requests: it fetches the register status, then the details. It then copies the
 * status, plus a progress list derived from it, onto the details before emitting them.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService;
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterProgressUtils;
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterStatus;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SmallProgramEditModelImpl extends DalvedorMvpModel implements ISmallProgramEditModel {
    @Override
    public Observable<Object> submitBaseInfo(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // The service is looked up through the application context on every call; this class keeps
        // no field of its own for it.
        return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .submitBaseInfo(params);
    }

    @Override
    public Observable<Object> submitEmailBinding(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .submitEmailBinding(params);
    }

    @Override
    public Observable<Object> submitReject(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .submitReject(params);
    }

    @Override
    public Observable<Object> smallProgramEdit(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .smallProgramEdit(params);
    }

    @Override
    public Observable<SmallProgramEdit> getSmallProgramRegisterDetails(String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        // Keeps the register status loaded first so it can be attached to the details afterwards.
        final Ref.ObjectRef smallProgramRegisterStatus = new Ref.ObjectRef();
        // The details request is made inside flatMap, so it starts only after the status request
        // emits. If the status request fails, the error reaches the subscriber and no details
        // request is made.
        Observable<SmallProgramEdit> data = SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getSmallProgramRegisterStatus(pkCompany).
                        flatMap(it -> {
                            Intrinsics.checkNotNullParameter(it, "it");
                            // A new holder is created each time this method is called, so every
                            // subscription to the returned Observable shares it, and each status
                            // item overwrites the last.
                            smallProgramRegisterStatus.element = it;
                            return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).
                                    getSmallProgramRegisterDetails(pkCompany);
                        }).
                        map(it -> {
                            Intrinsics.checkNotNullParameter(it, "it");
                            // If the holder is still empty, the details are emitted unchanged,
                            // with no status or progress list set.
                            if(smallProgramRegisterStatus.element != null) {
                                it.setSmallProgramRegisterStatus((SmallProgramRegisterStatus)smallProgramRegisterStatus.element);
                                SmallProgramRegisterProgressUtils helper = SmallProgramRegisterProgressUtils.INSTANCE;
                                SmallProgramRegisterStatus status = (SmallProgramRegisterStatus)smallProgramRegisterStatus.element;
                                Intrinsics.checkNotNull(status);
                                // The progress list is derived by
                                // SmallProgramRegisterProgressUtils from the same status object
                                // attached above, so the two always describe the same status.
                                List progressList = helper.getProgressListByRegisterStatus(status);
                                it.setRegisterProgressList(progressList);
                            }

                            return it;
                        });
        Intrinsics.checkNotNullExpressionValue(data, "SpecialTaskApiService.ge…     it\n                }");
        return data;
    }

    @Override
    public Observable<Object> createSmallProgram(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return SpecialTaskApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .createSmallProgram(params);
    }
}
