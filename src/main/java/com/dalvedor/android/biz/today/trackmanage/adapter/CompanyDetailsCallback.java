package com.dalvedor.android.biz.today.trackmanage.adapter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;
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
     * Failures clear the status, so the view does not keep one it showed before.
     */
    @Override
    public void onFailure(RespException e) {
        view.setCompanyBusinessStatus(new CompanyBusinessStatus());
    }
}
