/*
 * Requests from the sheet list view to its presenter. A pageIndex of 1 marks a refresh, and the
 * delete carries the row position the view drops on success.
 */
package com.dalvedor.android.biz.customer.sheet.list.contract;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

/**
 * What the sheet list view asks its presenter for.
 */
public interface ICustomerSheetEventListener extends MvpEventListener {
    void fetchCustomerSheetsEvent(String keyword, int pageIndex, int isHidePublic);

    void addCustomerSheetEvent(Map<String, Object> params);

    void deleteCustomerSheetEvent(int customerSheetId, int position);

    void addCompaniesEvent(Map<String, Object> params);
}
