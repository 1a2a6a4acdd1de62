/*
 * Loads dispatch work orders and turns them into a Customer list for a selection screen. On attach
 * it hands the view a listener that routes each request into getMyDispatchList, then asks the view
 * to refresh. Each request converts work orders to customers, removes duplicate customers, and
 * re-marks customers that were already selected, all off the main thread. Results come back on the
 * main thread and reach the view only if the view's request sequence is unchanged, so an older
 * response cannot overwrite a newer one.
 */
package com.dalvedor.android.biz.today.goout.select.dispatch.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.business.customer.company.model.Customer.CustomerModel;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder.WorkOrderModel;
import com.dalvedor.android.biz.today.goout.select.dispatch.model.DispatchSelectListModel;
import com.dalvedor.android.biz.today.goout.select.dispatch.view.DispatchSelectListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DispatchSelectListPresenterImpl extends DalvedorMvpPresenter<DispatchSelectListModel, DispatchSelectListView> implements DispatchSelectListPresenter {
    /**
     * Cached in onAttach and read by the response callbacks; it is null until attach runs.
     */
    private DispatchSelectListView mView;

    @Override
    protected void onAttach() {
        DispatchSelectListView view = getView(DispatchSelectListView.class);
        this.mView = view;
        // The view calls this listener for every load, and the listener forwards into
        // getMyDispatchList.
        view.setModel(new DispatchSelectListEventListener() {
            @Override
            public void getMyDispatchListEvent(Map<String, ? extends Object> params, List<CustomerModel> selectedDispatchList) {
                getMyDispatchList(params, selectedDispatchList);
            }
        });
        // The first page is loaded once the view has its listener.
        this.mView.refresh();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    private final void getMyDispatchList(Map<String, ? extends Object> params, final List<CustomerModel> selectedCustomerList) {
        // The sequence is captured before the request starts. If the callbacks later see a
        // different value, for example 3 captured but the view now reports 4, the result, the
        // error and the finish signal are all dropped.
        final int seq = mView.getRequestSeq();
        RespHandler<Customer> disposableSubscriber = ((DispatchSelectListModel) getModel()).getMyDispatchList(params)
                .map(dispatch -> {
                    Customer customer = convertCustomerList(dispatch);
                    // keep the selection state of customers picked earlier
                    for (CustomerModel customerModel : customer.getCustomerList()) {
                        // contains uses CustomerModel.equals, so whether a freshly built model
                        // matches an earlier selection depends on how that class defines equality.
                        if (selectedCustomerList.contains(customerModel)) {
                            customerModel.setSelect(true);
                        }
                    }
                    return customer;
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Customer>() {
                    @Override
                    public void onSuccess(Customer result) {
                        if (seq != mView.getRequestSeq()) return;
                        mView.onSuccess(result);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (seq != mView.getRequestSeq()) return;
                        mView.onFailure(e);
                    }

                    @Override
                    public void onFinish() {
                        if (seq != mView.getRequestSeq()) return;
                        mView.onFinished();
                    }
                });
        // subscribeWith returns the RespHandler itself, which is cast to Disposable and registered
        // with the presenter's disposables.
        addDisposable((Disposable) disposableSubscriber);
    }

    /**
     * 工单可能存在重复的客户, 客户列表去重
     */
    private final Customer removeDuplicates(Customer data) {
        List<CustomerModel> customerList = data.getCustomerList();
        ArrayList<CustomerModel> newCustomerList = new ArrayList<CustomerModel>();
        for (CustomerModel model : customerList) {
            // Keeps the first occurrence of each customer and the original order, so [A, B, A]
            // becomes [A, B]. The contains check makes this quadratic in the list size.
            if (!newCustomerList.contains(model)) {
                newCustomerList.add(model);
            }
        }
        // The list is replaced on the same Customer object, which is then returned.
        data.setCustomerList(newCustomerList);
        return data;
    }

    /**
     * 工单转客户数据
     */
    private final Customer convertCustomerList(BusinessWorkOrder dispatch) {
        Customer customer = new Customer();
        ArrayList<CustomerModel> customerList = new ArrayList<CustomerModel>();
        // Each work order yields exactly one new CustomerModel, so duplicates are possible until
        // removeDuplicates runs.
        for (WorkOrderModel model : dispatch.getList()) {
            CustomerModel customerModel = new CustomerModel();

            customerModel.setCity(model.getCity());
            customerModel.setDistrict(model.getDistrict());
            customerModel.setPKCompany(model.getPkCompany());
            customerModel.setCompany(model.getCompany());
            customerModel.setDalvedorUserName(model.getDealUserName());
            customerModel.setCompanyContactor(model.getCustomerName());
            customerModel.setCompanyCellphone(model.getCustomerCellphone());
            // The last track time is the creation time with ":00" appended; a null creation time
            // would produce the text "null:00".
            customerModel.setDalvedorLastTrackTime(model.getCreateTime() + ":00");
            customerList.add(customerModel);
        }
        customer.setCustomerList(customerList);
        // Duplicates are removed before the map step marks selections, so each remaining customer
        // is checked against the selected list only once.
        return removeDuplicates(customer);
    }
}
