/*
 * Data calls behind a material page, each returned as an RxJava Observable: the task days for a
 * department, one page of materials, and a material action posted as a parameter map.
 */
package com.dalvedor.android.biz.today.marketing.list.material.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface IMaterialModel extends DalvedorMvpModel2 {
    Observable<List<Options>> getTaskTimeList(int departmentID);

    Observable<Material> getMaterialList(Map<String, ? extends Object> params);

    Observable<Object> materialEvent(Map<String, ? extends Object> params);
}
