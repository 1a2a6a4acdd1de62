/*
 * Ties the presenter to ICompanyDetailsModel and ICompanyDetailsView and adds init, which
 * CompanyDetailsActivity calls after start with the five values read from its intent.
 */
package com.dalvedor.android.biz.customer.company.details.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.company.details.model.ICompanyDetailsModel;
import com.dalvedor.android.biz.customer.company.details.view.ICompanyDetailsView;

/**
 * The company details presenter, started with the company the screen shows.
 */
public interface ICompanyDetailsPresenter extends IDalvedorMvpPresenter<ICompanyDetailsModel, ICompanyDetailsView> {
    void init(String pkCompany, String company, int isScramble, boolean isDutyDalvedorUser, int customerID);
}
