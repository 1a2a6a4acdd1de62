package com.dalvedor.android.biz.today.businessdispatch.map.presenter;

import com.dalvedor.android.base.mvp.Model2;

import java.util.Map;

/** What the work-order map asks of its presenter. */
public interface BusinessWorkOrderMapEventListener extends Model2 {
    void getCompanyMapListEvent(Map<String, ? extends Object> params);

    void getCitiesByCityNameEvent(String city);

    /** The tapped company's card, and its work order's details when workOrderId is positive. */
    void getWorkOrderDetailEvent(int planId, String workOrderId, String pkCompany);

    void getCityLatLngByCityNameEvent(String city);
}
