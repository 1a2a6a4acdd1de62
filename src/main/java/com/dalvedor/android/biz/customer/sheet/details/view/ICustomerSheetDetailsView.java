/*
 * Calls the details presenter makes on its view: filter setup, list refresh and paging, failure
 * reporting and single-row removal. The view also receives activity results.
 */
package com.dalvedor.android.biz.customer.sheet.details.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetDetails;
import com.dalvedor.android.biz.customer.sheet.details.presenter.ICustomerSheetDetailsEventListener;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.List;

/**
 * One sheet's screen as its presenter drives it.
 */
public interface ICustomerSheetDetailsView extends IDalvedorMvpView<ICustomerSheetDetailsEventListener> {
    /**
     * Called once the tag request succeeds; the tag list starts with 全部, followed by the fetched
     * tags.
     */
    void initFilter(List<Options> tagFilterList, List<Options> timeFilterList);

    void refresh();

    void fetchData();

    void setData(CustomerSheetDetails data);

    void onFailure(RespException e);

    /**
     * Called after a removal succeeds, with the position that was given to deleteCompanyEvent.
     */
    void deleteCompany(int position);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
