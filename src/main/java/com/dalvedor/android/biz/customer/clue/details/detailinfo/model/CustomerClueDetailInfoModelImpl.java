/*
 * Fetches a clue's detail by calling CustomerClueApiService.getInstance with the application
 * context on each call, then returns that service's Observable unchanged.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService;

import io.reactivex.Observable;

public final class CustomerClueDetailInfoModelImpl extends DalvedorMvpModel implements ICustomerClueDetailInfoModel {
    @Override
    public Observable<CustomerClueDetailInfo> getClueDetailInfo(int clueID) {
        return CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).getClueDetailInfo(clueID);
    }
}
