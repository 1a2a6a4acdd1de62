/*
 * Declares the two remote calls behind the material detail screen: one for the material itself and
 * one for the users who viewed it. Both take a request parameter map and return an RxJava
 * Observable.
 */
package com.dalvedor.android.biz.today.material.materialDetail.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;

import io.reactivex.Observable;

import java.util.Map;

public interface MaterialDetailModel extends DalvedorMvpModel2 {
    /**
     * 物料详情
     */
    Observable<MaterialDetailData> getMaterialDetail(Map<String, ? extends Object> params);
    /**
     * 物料浏览用户列表
     */
    Observable<MaterialUserList> getMaterialUserList(Map<String, ? extends Object> params);
}
