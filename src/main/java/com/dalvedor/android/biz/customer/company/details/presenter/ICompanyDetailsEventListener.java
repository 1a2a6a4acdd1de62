package com.dalvedor.android.biz.customer.company.details.presenter;

import java.util.Map;

/**
 * What the company details screen asks of its presenter: reload, find the nearest store to visit,
 * remove the company from a sheet. The view's names hand on to the presenter's.
 */
public interface ICompanyDetailsEventListener {
    void onRefresh();

    void onLocate();

    void onDeleteCompanySheet(Map<String, ? extends Object> params, int position);

    default void loadData() {
        onRefresh();
    }

    default void requestVisitStore() {
        onLocate();
    }

    default void deleteSheetItem(Map<String, ? extends Object> params, int position) {
        onDeleteCompanySheet(params, position);
    }
}
