package com.dalvedor.android.biz.business.citydistrict.city.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.model.Cities;

import io.reactivex.Observable;

import java.util.List;

/**
 * Data of the city selector: cities of the local table and the recently chosen ones.
 */
public interface CitySelectorModel extends IDalvedorMvpModel {

    /** Cities whose name, pinyin or initials match the keyword, best matches first. */
    Observable<List<Cities>> queryCities(String keyword);

    Observable<List<Cities>> queryCityList();

    /** The recently chosen cities, newest first. */
    Observable<List<Cities>> queryRecentVisitCityList();

    /** Puts the city first in the recent list; emits the city. */
    Observable<Object> saveVisitCity(Cities city);
}
