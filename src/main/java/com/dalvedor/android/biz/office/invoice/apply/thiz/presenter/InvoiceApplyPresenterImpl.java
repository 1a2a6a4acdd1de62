/*
 * Presenter for the invoice apply screen: on attach it binds to the view, registers a listener
 * that routes each view event to one private request method, and caches the current user and
 * organization IDs. Every request method asks the model for an observable, runs it on the IO
 * scheduler, delivers results on the Android main thread, and hands the subscription to
 * addDisposable. Results and errors go back to the screen through mView. onAttach must run before
 * setInvoiceID or any event, because the requests read mView and the cached IDs.
 */
package com.dalvedor.android.biz.office.invoice.apply.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.IInvoiceApplyModel;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceExpress;
import com.dalvedor.android.biz.office.invoice.apply.thiz.view.IInvoiceApplyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class InvoiceApplyPresenterImpl extends DalvedorMvpPresenter<IInvoiceApplyModel, IInvoiceApplyView> implements InvoiceApplyPresenter {
    /**
     * Read once in onAttach and stays 0 until then; it is sent with both the detail request and
     * the invalidation request.
     */
    private int dalvedorUserID;
    /**
     * Organization ID read in onAttach; only the detail request uses it.
     */
    private int dalvedorUserOrganizationID;
    /**
     * View captured in onAttach; every response callback below writes to it.
     */
    private IInvoiceApplyView mView;
    /**
     * Stays -1 until setInvoiceID is called; the detail request and the electronic-order request
     * both send whatever value is current.
     */
    private int invoiceID = -1;
    /**
     * Never reassigned in this class, so every detail request sends order type 1.
     */
    private int invoiceOrderType = 1;

    @Override
    protected void onAttach() {
        // getView is given the view interface class, and the result is cast and kept in mView for
        // all later callbacks.
        MvpView view = getView(IInvoiceApplyView.class);
        this.mView = (IInvoiceApplyView) view;
        IInvoiceApplyView iInvoiceApplyView = this.mView;
        // The view reports user actions through this listener, and each method only forwards its
        // arguments to the matching private request method, so all model calls start in the
        // presenter.
        iInvoiceApplyView.setModel(new IInvoiceApplyEventListener() {
            @Override
            public void invalidInvoiceEvent(int invoiceID, String invoiceStatusName) {
                InvoiceApplyPresenterImpl.this.invalidInvoice(invoiceID, invoiceStatusName);
            }

            @Override
            public void getElectronicOrderListEvent(String eContractRecordIDs) {
                InvoiceApplyPresenterImpl.this.getElectronicOrderList(eContractRecordIDs);
            }

            @Override
            public void getCompanyInvoiceExpressEvent(String pkCompany) {
                InvoiceApplyPresenterImpl.this.getCompanyInvoiceExpress(pkCompany);
            }

            @Override
            public void getInvoiceTitleListEvent(String keyword) {
                InvoiceApplyPresenterImpl.this.getInvoiceTitleList(keyword);
            }

            @Override
            public void editInvoiceEvent(InvoiceEdit params) {
                InvoiceApplyPresenterImpl.this.editInvoice(params);
            }

            @Override
            public void getInvoiceDetailsEvent() {
                InvoiceApplyPresenterImpl.this.getInvoiceDetails();
            }
        });
        // These IDs are read after the listener is registered, from UserCache with the application
        // context and from AppSettings.
        this.dalvedorUserID = UserCache.getUserID(BizApplication.Companion.getContext());
        this.dalvedorUserOrganizationID = AppSettings.getDalvedorUserOrganizationId();
    }

    @Override
    public void setInvoiceID(int invoiceID) {
        // The ID is stored before the load starts, so the request already carries it; for example,
        // setInvoiceID(42) fetches invoice 42 with order type 1.
        this.invoiceID = invoiceID;
        getInvoiceDetails();
    }

    private void getInvoiceDetails() {
        // Unlike the other requests, this one shows no loading indicator and reports failure
        // through the view's onFailure with the ApiException itself rather than a toast.
        addDisposable(getModel().getInvoiceDetails(this.dalvedorUserID, this.dalvedorUserOrganizationID, this.invoiceID, this.invoiceOrderType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<InvoiceEdit>() {
            @Override
            public void onSuccess(InvoiceEdit data) {
                IInvoiceApplyView iInvoiceApplyView;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.setInvoiceDetailsData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                IInvoiceApplyView iInvoiceApplyView;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.onFailure(e);
            }
        }));
    }

    private void editInvoice(InvoiceEdit params) {
        // Submits the edited invoice as given, and onStart shows a submitting message.
        addDisposable(getModel().editInvoice(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                // Hiding runs before editSuccess on success and before the toast on failure, so
                // the indicator opened in onStart is closed on both paths.
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView2.editSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView2.showToast(e.getMessage());
            }

            @Override
            public void onStart() {
                IInvoiceApplyView iInvoiceApplyView;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.showLoading("提交中...");
            }
        }));
    }

    private void getCompanyInvoiceExpress(String pkCompany) {
        // Fetches express delivery data for the company key, with its own loading text, and
        // follows the same pattern: hide first, then deliver the data or toast the error message.
        addDisposable(getModel().getCompanyInvoiceExpress(pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<InvoiceExpress>() {
            @Override
            public void onSuccess(InvoiceExpress data) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView2.setCompanyInvoiceExpressData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView2.showToast(e.getMessage());
            }

            @Override
            public void onStart() {
                IInvoiceApplyView iInvoiceApplyView;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.showLoading("获取发票快递信息中...");
            }
        }));
    }

    private void getInvoiceTitleList(String keyword) {
        // Looks up invoice titles matching keyword and hands the list to setInvoiceTitleListData;
        // failure hides the indicator and toasts the error message.
        addDisposable(getModel().getInvoiceTitleList(keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<InvoiceTitle>>() {
            @Override
            public void onFailure(ApiException e) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView2.showToast(e.getMessage());
            }

            @Override
            public void onStart() {
                IInvoiceApplyView iInvoiceApplyView;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.showLoading("验证企业信息中...");
            }

            @Override
            public void onSuccess(List<InvoiceTitle> data) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView2.setInvoiceTitleListData(data);
            }
        }));
    }

    private void invalidInvoice(int invoiceID, String invoiceStatusName) {
        // Uses the invoice ID passed by the view rather than the invoiceID field, and the model
        // receives user ID, status name, then invoice ID, an order different from this method's
        // parameters, so keep it aligned when changing either signature.
        addDisposable(getModel().invalidInvoice(this.dalvedorUserID, invoiceStatusName, invoiceID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                // Success reports through editSuccess, the same callback that a completed edit
                // uses.
                iInvoiceApplyView2.editSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView2.showToast(e.getMessage());
            }

            @Override
            public void onStart() {
                IInvoiceApplyView iInvoiceApplyView;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                // This showLoading call takes no message, as in getElectronicOrderList.
                iInvoiceApplyView.showLoading();
            }
        }));
    }

    private void getElectronicOrderList(String eContractRecordIDs) {
        // The record IDs pass through as one string together with the current invoiceID field, so
        // the request reflects the last setInvoiceID call, or -1 if there has been none.
        addDisposable(getModel().getInvoiceOrderDatasByEContract(eContractRecordIDs, this.invoiceID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<InvoiceEdit.DalvedorOrderInvoiceModel>>() {
            @Override
            public void onFailure(ApiException e) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView2.showToast(e.getMessage());
            }

            @Override
            public void onStart() {
                IInvoiceApplyView iInvoiceApplyView;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.showLoading();
            }

            @Override
            public void onSuccess(List<InvoiceEdit.DalvedorOrderInvoiceModel> data) {
                IInvoiceApplyView iInvoiceApplyView;
                IInvoiceApplyView iInvoiceApplyView2;
                iInvoiceApplyView = InvoiceApplyPresenterImpl.this.mView;
                iInvoiceApplyView.hideLoading();
                iInvoiceApplyView2 = InvoiceApplyPresenterImpl.this.mView;
                // The order list is delivered only after the indicator is hidden; failure takes
                // the same hide-then-toast path as the other requests.
                iInvoiceApplyView2.setInvoiceElectronicOrderList(data);
            }
        }));
    }
}
