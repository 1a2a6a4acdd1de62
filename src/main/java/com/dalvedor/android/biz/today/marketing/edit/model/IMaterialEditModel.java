/*
 * Declares the material edit data calls, saving a material and removing media, each taking a
 * parameter map and returning an Observable.
 */
package com.dalvedor.android.biz.today.marketing.edit.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;

import java.util.Map;

import io.reactivex.Observable;

public interface IMaterialEditModel extends DalvedorMvpModel2 {
    Observable<Object> saveMaterial(Map<String, ? extends Object> params);

    Observable<Object> removeMedia(Map<String, ? extends Object> params);
}
