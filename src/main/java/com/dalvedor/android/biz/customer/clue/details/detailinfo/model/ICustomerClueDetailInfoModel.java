/*
 * Model contract for fetching one clue's detail as an Observable.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

public interface ICustomerClueDetailInfoModel extends IDalvedorMvpModel {
    Observable<CustomerClueDetailInfo> getClueDetailInfo(int clueID);
}
