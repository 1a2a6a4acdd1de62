/*
 * Implements both model calls by handing the parameter map to the shared MaterialApiService. Each
 * method rejects a null map, then returns the service's Observable directly, so subscribing starts
 * the request.
 */
package com.dalvedor.android.biz.today.material.materialDetail.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.material.api.MaterialApiService;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MaterialDetailModelImpl extends DalvedorMvpModel implements MaterialDetailModel {

    /**
     * 物料详情
     */
    @Override
    public Observable<MaterialDetailData> getMaterialDetail(final Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // The service is looked up on every call, using the application context rather than an
        // activity.
        return MaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).getMaterialDetail(params);
    }

    /**
     * 物料浏览用户列表
     */
    @Override
    public Observable<MaterialUserList> getMaterialUserList(final Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // The user list comes from the service method getMaterialUser, whose name differs from
        // this method's.
        return MaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).getMaterialUser(params);
    }

}
