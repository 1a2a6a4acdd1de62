/*
 * Presenter for the sheet list. On attach it passes the view a listener and asks for a refresh;
 * list requests then carry the keyword, the page and the hide-public flag. A page-1 request
 * advances a sequence counter, and replies whose captured sequence no longer matches are dropped,
 * so only the latest refresh and the load-mores after it reach the view. Adding a sheet, deleting
 * one and linking companies share a write path that shows loading, then either removes a row or
 * reports success.
 */
package com.dalvedor.android.biz.customer.sheet.list.contract;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheet;
import com.dalvedor.android.biz.customer.sheet.list.model.ICustomerSheetModel;
import com.dalvedor.android.biz.customer.sheet.list.view.ICustomerSheetView;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads, adds and deletes sheets for the sheet list, and links the company to a sheet.
 */
public final class CustomerSheetPresenterImpl extends DalvedorMvpPresenter<ICustomerSheetModel, ICustomerSheetView>
        implements ICustomerSheetPresenter {
    /**
     * Cached in onAttach before anything reads it.
     */
    private ICustomerSheetView mView;
    // Incremented on every refresh (a first-page request); responses of earlier requests are ignored.
    private int requestSeq;

    @Override
    protected void onAttach() {
        mView = getView(ICustomerSheetView.class);
        mView.setModel(new ICustomerSheetEventListener() {
            @Override
            public void fetchCustomerSheetsEvent(String keyword, int pageIndex, int isHidePublic) {
                // Example: requests for pages 1, 2 and then 1 again move the counter from 0 to 1,
                // keep it at 1, then move it to 2.
                if (pageIndex == 1) requestSeq++;
                // Captured so each reply can be checked against the counter when it arrives.
                final int seq = requestSeq;
                addDisposable(getModel().getSheetList(keyword, pageIndex, isHidePublic)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<CustomerSheet>() {
                            @Override
                            public void onSuccess(CustomerSheet data) {
                                // A reply from before the newest refresh is dropped, so an older
                                // page cannot replace the current list.
                                if (seq != requestSeq) return;
                                mView.setData(data);
                            }

                            @Override
                            public void onFailure(RespException e) {
                                // Stale failures are dropped the same way.
                                if (seq != requestSeq) return;
                                mView.onFailure(e);
                            }
                        }));
            }

            @Override
            public void addCustomerSheetEvent(Map<String, Object> params) {
                // -1 makes success call addCustomerSheetSuccess instead of removing a row.
                write(getModel().addCustomerSheet(params), -1);
            }

            @Override
            public void deleteCustomerSheetEvent(int customerSheetId, int position) {
                // The position rides along so that success removes exactly that row.
                write(getModel().deleteCustomerSheet(customerSheetId), position);
            }

            @Override
            public void addCompaniesEvent(Map<String, Object> params) {
                // Linking companies also passes -1 and ends in addCustomerSheetSuccess, so this
                // callback alone does not tell a link from a new sheet.
                write(getModel().addCompanies(params), -1);
            }
        });
        // Requested only after the listener has been set.
        mView.refresh();
    }

    /** A delete removes its row; an add or a link reports success. */
    private void write(Observable<Object> request, final int position) {
        addDisposable(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        // Loading is shown at the start and hidden on both outcomes.
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        // Example: deleteCustomerSheetEvent(42, 5) removes row 5 only after the
                        // server accepts the delete.
                        if (position >= 0) {
                            mView.deleteSheetItem(position);
                        } else {
                            mView.addCustomerSheetSuccess();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        mView.hideLoading();
                        // On failure no row is removed and the list is not reloaded.
                        mView.showToast(e.getMessage());
                    }
                }));
    }
}
