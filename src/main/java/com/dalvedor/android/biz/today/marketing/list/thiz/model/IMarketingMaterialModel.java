package com.dalvedor.android.biz.today.marketing.list.thiz.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;

import io.reactivex.Observable;

public interface IMarketingMaterialModel extends DalvedorMvpModel2 {
    /** The material categories as the JSON of a List of Options (title = name, values = id as text). */
    Observable<String> getMaterialGroupList();
}
