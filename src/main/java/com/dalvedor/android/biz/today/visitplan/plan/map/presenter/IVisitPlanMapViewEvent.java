/*
 * Lists the requests the map view sends its presenter: marker or today-plan loads, city or
 * city-coordinate lookups by name, and one company's details.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

public interface IVisitPlanMapViewEvent extends MvpEventListener {
    void getCompanyMapListEvent(Map<String, ? extends Object> params);

    void getVisitPlanTodayDataEvent();

    void getCitiesByCityNameEvent(String city);

    void getCompanyMapDetailsEvent(int planID, String pkCompany);

    void getCityLatLngByCityNameEvent(String city);
}
