/*
 * Calls the sheet list presenter makes on its view: refresh and paging, page data or failure,
 * removal of a deleted row, and notice of a successful add or link.
 */
package com.dalvedor.android.biz.customer.sheet.list.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.sheet.list.contract.ICustomerSheetEventListener;
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheet;

/**
 * The sheet list screen as its presenter drives it.
 */
public interface ICustomerSheetView extends IDalvedorMvpView<ICustomerSheetEventListener> {
    void refresh();

    void fetchData();

    void setData(CustomerSheet customerSheet);

    void onFailure(RespException e);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void deleteSheetItem(int position);

    /**
     * Called after either adding a sheet or linking companies succeeds.
     */
    void addCustomerSheetSuccess();
}
