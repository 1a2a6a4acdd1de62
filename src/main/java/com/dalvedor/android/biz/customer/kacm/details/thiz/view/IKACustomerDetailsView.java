/*
 * Defines the contract the presenter uses to push results to the screen: customer details, the
 * related store list, or a failed details request.
 */
package com.dalvedor.android.biz.customer.kacm.details.thiz.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.customer.kacm.details.thiz.presenter.IKACustomerDetailsEventListener;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore;

import java.util.List;

public abstract interface IKACustomerDetailsView extends IDalvedorMvpView<IKACustomerDetailsEventListener> {

    public abstract void setCustomerDetailsData(KACustomerDetails data);

    public abstract void setRelatedStoreData(List<PhysicalCompanyStore> data);

    /**
     * Receives the RespException from a failed details request, so the screen can show the error
     * instead of data.
     */
    public abstract void onFailureCustomerDetails(RespException e);

    /**
     * The hosting activity forwards every result here unfiltered, so implementations must check
     * the request code themselves.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
