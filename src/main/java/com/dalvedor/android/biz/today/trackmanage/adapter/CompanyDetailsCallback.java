/*
 * Handles the reply to a company-details request made for one list row. On success or failure it
 * first checks that the view's tag still equals the company key it was created with and drops the
 * reply if not. Otherwise it writes the reply's business data to the view, or an empty status on
 * failure.
 */
package com.dalvedor.android.biz.today.trackmanage.adapter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;

import java.util.Objects;

public final class CompanyDetailsCallback extends RespHandler<CompanyDetails> {

    final CompanyBusinessView view;
    final String pkCompany;

    /**
     * Package-private, so only code in this package can create it.
     */
    CompanyDetailsCallback(CompanyBusinessView view, String pkCompany) {
        this.view = view;
        this.pkCompany = pkCompany;
    }

    @Override
    public void onSuccess(CompanyDetails data) {
        // Objects.equals treats two nulls as equal, so a row with a null key and a null tag is
        // still updated.
        if (!Objects.equals(pkCompany, view.getTag())) return;
        view.setCompanyBusinessStatus(data.getBusinessData());
    }

    /**
     * Failures clear the status, so the view does not keep one it showed before.
     */
    @Override
    public void onFailure(RespException e) {
        if (!Objects.equals(pkCompany, view.getTag())) return;
        view.setCompanyBusinessStatus(new CompanyBusinessStatus());
    }
}
