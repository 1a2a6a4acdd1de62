/*
 * Declares a model with one call, addKPVisit, that takes a string-keyed parameter map and returns
 * an Observable of a JsonObject.
 */
package com.dalvedor.android.biz.today.renewalbonus.create.module;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

public interface RenewalBonusCreateModel extends DalvedorMvpModel2 {

    Observable<JsonObject> addKPVisit(Map<String ,? extends Object> params);

}
