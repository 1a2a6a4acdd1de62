/*
 * Declares what the presenter can do to the company details screen: fill the header, company,
 * key-account data, contacts and tasks, show errors, open a store visit, drop a sheet row and
 * toggle the dynamic records. Implementations write the abstract methods, and the defaults only
 * route to them, so a change of behaviour belongs in the abstract method.
 */
package com.dalvedor.android.biz.customer.company.details.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.customer.company.details.model.CompanyDetails;
import com.dalvedor.android.biz.customer.company.details.presenter.ICompanyDetailsEventListener;
import com.dalvedor.android.biz.customer.kacm.details.task.model.TodayTaskData;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import java.util.List;

/**
 * The company details screen: the view's own methods, and the presenter's names for them.
 */
public interface ICompanyDetailsView extends IDalvedorMvpView<ICompanyDetailsEventListener> {
    void setData(String company, int isScramble, boolean isDutyDalvedorUser);

    void setCompany(CompanyDetails details);

    void setKAData(KACustomerDetails details);

    void setDataRecordsIsShow(boolean show);

    void setCompanyContacts(List<CompanyUser> list);

    void setTask(TodayTaskData companyTask);

    void onFailure(RespException e);

    void startVisitStore(StoreVisitDetails storeDetails);

    void deleteSheetItem(int position);

    void onFailureCustomerDetails(RespException e);

    /**
     * Installing the event listener goes through setModel from IDalvedorMvpView; for this view the
     * listener type is ICompanyDetailsEventListener.
     */
    default void setEventListener(ICompanyDetailsEventListener listener) {
        setModel(listener);
    }

    default void initView(String company, int isScramble, boolean isDutyDalvedorUser) {
        setData(company, isScramble, isDutyDalvedorUser);
    }

    default void showCompanyDetails(CompanyDetails details) {
        setCompany(details);
    }

    default void showCompanyUserList(List<CompanyUser> list) {
        setCompanyContacts(list);
    }

    default void showCustomerDetails(KACustomerDetails details) {
        setKAData(details);
    }

    /**
     * A RespException is passed on as it is. Any other ApiException is rebuilt as a new
     * RespException from its message alone, so its own type is not kept.
     */
    default void showError(ApiException e) {
        onFailure(e instanceof RespException ? (RespException) e : new RespException(e.getMessage()));
    }

    /**
     * Same conversion as showError, but it ends in the separate key-account failure method instead
     * of the general one.
     */
    default void showCustomerDetailsError(ApiException e) {
        onFailureCustomerDetails(e instanceof RespException ? (RespException) e : new RespException(e.getMessage()));
    }

    default void setDynamicViewVisible(boolean visible) {
        setDataRecordsIsShow(visible);
    }

    default void showStoreVisitDetails(StoreVisitDetails details) {
        startVisitStore(details);
    }

    default void onCompanySheetDeleted(int position) {
        deleteSheetItem(position);
    }

    default void showTodayTaskList(TodayTaskData data) {
        setTask(data);
    }
}
