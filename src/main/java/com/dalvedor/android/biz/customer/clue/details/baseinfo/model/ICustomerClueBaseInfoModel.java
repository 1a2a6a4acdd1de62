/*
 * Model contract behind the clue basics screen. Each method returns an RxJava Observable of an
 * already unwrapped payload, covering the basics fetch, the task and opportunity checks, and the
 * cancel, reassign, invalid, not-repeat and valid actions.
 */
package com.dalvedor.android.biz.customer.clue.details.baseinfo.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface ICustomerClueBaseInfoModel extends IDalvedorMvpModel {
    Observable<CustomerClueBaseInfo> getClueBaseInfo(int clueID);

    Observable<Integer> getTaskCountByUser();

    Observable<Integer> checkClueOpportunityStatus(int clueID);

    /**
     * Write actions take a plain map, so building the request body from it is left to the
     * implementation.
     */
    Observable<Object> cancelClue(Map<String, ? extends Object> params);

    Observable<Object> changeBelongUser(Map<String, ? extends Object> params);

    Observable<Object> invalidClue(Map<String, ? extends Object> params);

    Observable<Object> notRepeatClue(int clueID);

    Observable<Object> validClue(int clueID);

    Observable<String> getPKCompanyByPKUser(String pkUser);

    Observable<List<StoreUserMultiCellphone>> getRealCompanyStoreUsersByPKRealCompanyStore(String pkRealCompanyStore);

    Observable<CustomerClueDetailInfo> getStoreVisitClueInfo(int clueID);
}
