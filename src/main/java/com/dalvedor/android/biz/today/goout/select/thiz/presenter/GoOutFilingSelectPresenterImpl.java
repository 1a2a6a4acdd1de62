/*
 * Coordinates the go-out filing selection screen, which has two pages: a customer list and a
 * dispatch list, each run by its own child presenter. On attach it gives the screen view a
 * listener that answers page and selection queries by delegating to the child views. It then
 * builds, wires and starts both child presenters. On detach it destroys both children and
 * unregisters this presenter from the event bus.
 */
package com.dalvedor.android.biz.today.goout.select.thiz.presenter;

import android.view.View;

import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.goout.select.customer.model.CustomerSelectListModelImpl;
import com.dalvedor.android.biz.today.goout.select.customer.presenter.CustomerSelectListPresenterImpl;
import com.dalvedor.android.biz.today.goout.select.customer.view.CustomerSelectListViewImpl;
import com.dalvedor.android.biz.today.goout.select.dispatch.model.DispatchSelectListModelImpl;
import com.dalvedor.android.biz.today.goout.select.dispatch.presenter.DispatchSelectListPresenterImpl;
import com.dalvedor.android.biz.today.goout.select.dispatch.view.DispatchSelectListViewImpl;
import com.dalvedor.android.biz.today.goout.select.thiz.model.GoOutFilingSelectModel;
import com.dalvedor.android.biz.today.goout.select.thiz.view.GoOutFilingSelectView;

import java.util.List;

public final class GoOutFilingSelectPresenterImpl
        extends DalvedorMvpPresenter<GoOutFilingSelectModel, GoOutFilingSelectView>
        implements GoOutFilingSelectPresenter
{

    private GoOutFilingSelectView mView;

    /**
     * Child pair for page 0, whose view also supplies the currently selected customers.
     */
    private CustomerSelectListPresenterImpl mCustomerSelectListPresenter;
    private CustomerSelectListViewImpl mCustomerSelectListView;

    /**
     * Child pair for every other page, whose view also supplies the selected dispatch entries.
     */
    private DispatchSelectListPresenterImpl mDispatchSelectListPresenter;
    private DispatchSelectListViewImpl mDispatchSelectListView;

    @Override protected void onAttach() {
        mView = getView(GoOutFilingSelectView.class);
        mView.setEventListener(new GoOutFilingSelectEventListener() {
            // Page 0 shows the customer list, any other page the dispatch list.
            @Override public View getView(final int position) {
                // The listener is installed before the child views are fetched below, so a call
                // that arrives in that window gets null instead of throwing.
                return position == 0 ?
                        mCustomerSelectListView == null ? null : mCustomerSelectListView.getView()
                        : mDispatchSelectListView == null ? null : mDispatchSelectListView.getView();
            }

            @Override public List<Customer.CustomerModel> getSelectedCustomerList() {
                // Returns null rather than an empty list while the customer view is unset, so
                // callers must check for null.
                return mCustomerSelectListView == null ? null : mCustomerSelectListView.getSelectedCustomerList();
            }

            @Override public List<Customer.CustomerModel> getSelectedDispatchList() {
                return mDispatchSelectListView == null ? null : mDispatchSelectListView.getSelectedDispatchList();
            }
        });

        // Each child gets its view from getComponent and a new model, and is started only after
        // both have been set.
        mCustomerSelectListPresenter = new CustomerSelectListPresenterImpl();
        mCustomerSelectListView = getComponent(CustomerSelectListViewImpl.class);
        if (mCustomerSelectListPresenter != null) {
            mCustomerSelectListPresenter.setView(mCustomerSelectListView);
            mCustomerSelectListPresenter.setModel(new CustomerSelectListModelImpl());
            mCustomerSelectListPresenter.start();
        }

        mDispatchSelectListPresenter = new DispatchSelectListPresenterImpl();
        mDispatchSelectListView = getComponent(DispatchSelectListViewImpl.class);
        if (mDispatchSelectListPresenter != null) {
            mDispatchSelectListPresenter.setView(mDispatchSelectListView);
            mDispatchSelectListPresenter.setModel(new DispatchSelectListModelImpl());
            mDispatchSelectListPresenter.start();
        }

    }

    /**
     * Both children are destroyed before the event bus unregister and before this presenter's own
     * detach in super.
     */
    @Override protected void onDetach() {
        if (mCustomerSelectListPresenter != null) {
            mCustomerSelectListPresenter.destroy();
        }
        if (mDispatchSelectListPresenter != null) {
            mDispatchSelectListPresenter.destroy();
        }
        EventBusUtils.unregister(this);
        super.onDetach();
    }
}
