/*
 * Drives the customer selection screen. On attach it gives the view a listener and then asks it to
 * refresh. Each request goes to the model, and returned customers that appear in the
 * already-chosen list are flagged. Results reach the view on the Android main thread, and any
 * callback is dropped when the view's request sequence has moved on.
 */
package com.dalvedor.android.biz.today.goout.select.customer.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.goout.select.customer.model.CustomerSelectListModel;
import com.dalvedor.android.biz.today.goout.select.customer.view.CustomerSelectListView;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

public final class CustomerSelectListPresenterImpl extends DalvedorMvpPresenter<CustomerSelectListModel, CustomerSelectListView>
        implements CustomerSelectListPresenter {

    private CustomerSelectListView mView;

    @Override
    protected void onAttach() {
        mView = (CustomerSelectListView) getView(CustomerSelectListView.class);
        mView.setModel(new CustomerSelectListEventListener() {
            @Override
            public void getMyCustomerListEvent(Map<String, ?> params, List<Customer.CustomerModel> selectedCustomerList) {
                getMyCustomerList(params, selectedCustomerList);
            }
        });
        // Refresh is called only after setModel, so the listener is already in place for any
        // request the refresh starts.
        mView.refresh();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    private void getMyCustomerList(final Map<String, ?> params, final List<Customer.CustomerModel> selectedCustomerList) {
        // Captured before the request goes out, so each callback can tell whether a newer request
        // has started since.
        final int seq = mView.getRequestSeq();
        // Marking happens before observeOn, so it does not run on the main thread; subscribeOn
        // puts the subscription on the io scheduler.
        addDisposable(getModel().getMyCustomerList(params)
                .map(customer -> {
                    // Mark the customers that were already selected
                    for (Customer.CustomerModel itCustomerModel : customer.getCustomerList()) {
                        // List.contains matches by equals, so an equal customer counts even if it
                        // is a different object; the flag is only ever set to true here.
                        if (selectedCustomerList.contains(itCustomerModel)) {
                            itCustomerModel.setSelect(true);
                        }
                    }
                    return customer;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Customer>() {

                    @Override
                    public void onSuccess(Customer data) {
                        // Example: a request starts with seq 3, and the view later reports 4 after
                        // a newer request, so this stale result is ignored.
                        if (seq != mView.getRequestSeq()) return;
                        mView.onSuccess(data);
                    }

                    @Override
                    public void onFailure(com.dalvedor.android.base.http.exception.RespException e) {
                        // Stale failures and finish events are skipped in the same way as stale
                        // successes.
                        if (seq != mView.getRequestSeq()) return;
                        mView.onFailure(e);
                    }

                    @Override
                    public void onFinish() {
                        if (seq != mView.getRequestSeq()) return;
                        mView.onFinished();
                    }
                }));
    }

}
