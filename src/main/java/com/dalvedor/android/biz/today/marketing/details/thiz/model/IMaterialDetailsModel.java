/*
 * Declares the material details data calls: loading one material for a given user, and deleting
 * with a parameter map, each returning an Observable.
 */
package com.dalvedor.android.biz.today.marketing.details.thiz.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;

import java.util.Map;

import io.reactivex.Observable;

public interface IMaterialDetailsModel extends DalvedorMvpModel2 {
    Observable<Material.MaterialModel> getMaterialDetails(int materialID, int dalvedorUserID);

    Observable<Object> deleteMaterial(Map<String, ? extends Object> params);
}
