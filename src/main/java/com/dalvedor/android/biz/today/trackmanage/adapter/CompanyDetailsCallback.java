package com.dalvedor.android.biz.today.trackmanage.adapter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;

/**
 * Applies the business data from a company details response to one view.
 */
public final class CompanyDetailsCallback extends RespHandler<CompanyDetails> {

    final CompanyBusinessView view;

    CompanyDetailsCallback(CompanyBusinessView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(CompanyDetails data) {
        view.setCompanyBusinessStatus(data.getBusinessData());
    }

    /**
     * Failures are ignored, so the view keeps whatever status it already showed.
     */
    @Override
    public void onFailure(RespException e) {
    }
}
