/*
 * Requests the sheet details view sends to its presenter. The presenter implements them in an
 * anonymous listener that it hands to the view at attach.
 */
package com.dalvedor.android.biz.customer.sheet.details.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

/**
 * What one sheet's screen asks its presenter for.
 */
public interface ICustomerSheetDetailsEventListener extends MvpEventListener {
    void fetchFilterOptions();

    void fetchDataEvent(Map<String, Object> params);

    void addCompaniesEvent(Map<String, Object> params);

    /**
     * A negative position makes success reload the list instead of dropping a row.
     */
    void deleteCompanyEvent(Map<String, Object> params, int position);

    void stickCompanyEvent(Map<String, Object> params);

    void cancelStickCompanyEvent(Map<String, Object> params);

    void updateCustomerSheetCompanyTagEvent(Map<String, Object> params);
}
