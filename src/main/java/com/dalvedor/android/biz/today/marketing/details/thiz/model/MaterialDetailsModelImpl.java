/*
 * Fetches and deletes materials through the MarketingMaterialApiService instance, looked up with
 * the application context on each call, and returns the service's Observable directly.
 */
package com.dalvedor.android.biz.today.marketing.details.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.marketing.api.MarketingMaterialApiService;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;

import java.util.Map;

import io.reactivex.Observable;

public final class MaterialDetailsModelImpl extends DalvedorMvpModel implements IMaterialDetailsModel {
    @Override
    public Observable<Material.MaterialModel> getMaterialDetails(int materialID, int dalvedorUserID) {
        return MarketingMaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).getMaterialDetails(materialID, dalvedorUserID);
    }

    /**
     * The wildcard parameter takes maps of any value type, and the unchecked cast passes the same
     * map on as Map<String, Object>.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Observable<Object> deleteMaterial(Map<String, ? extends Object> params) {
        return MarketingMaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).deleteMaterial((Map<String, Object>) params);
    }
}
