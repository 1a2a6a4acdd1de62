/*
 * Each call looks up the MarketingMaterialApiService instance with the application context and
 * returns its Observable as is; removeMedia maps onto deleteMaterialMedias.
 */
package com.dalvedor.android.biz.today.marketing.edit.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.marketing.api.MarketingMaterialApiService;

import java.util.Map;

import io.reactivex.Observable;

/** Saves a material and removes the media taken off it, through the CMS service. */
public final class MaterialEditModel2 extends DalvedorMvpModel implements IMaterialEditModel {
    /**
     * Both methods cast the wildcard map unchecked so the same map fits the service's Map<String,
     * Object> parameter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Observable<Object> saveMaterial(Map<String, ? extends Object> params) {
        return MarketingMaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).saveMaterial((Map<String, Object>) params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<Object> removeMedia(Map<String, ? extends Object> params) {
        return MarketingMaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).deleteMaterialMedias((Map<String, Object>) params);
    }
}
