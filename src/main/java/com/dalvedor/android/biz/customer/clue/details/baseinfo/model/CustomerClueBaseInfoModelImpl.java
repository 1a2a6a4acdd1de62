/*
 * Fetches and changes a customer clue's base information by forwarding each call to the
 * CustomerClueApiService instance obtained from the application context. The class holds no
 * fields, so every call looks the service up again. Almost every method passes its arguments
 * through unchanged and returns the service's Observable as is. The store-user query is the one
 * exception: it maps the emitted list into multi-cellphone entries before returning it.
 */
package com.dalvedor.android.biz.customer.clue.details.baseinfo.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 客户线索基础信息
 */
public final class CustomerClueBaseInfoModelImpl extends DalvedorMvpModel implements ICustomerClueBaseInfoModel {
    @Override
    public Observable<CustomerClueBaseInfo> getClueBaseInfo(int clueID) {
        // The service is obtained from the application context rather than from a caller's
        // context, so the model needs no Activity reference and the lookup is repeated on each
        // call.
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).getClueBaseInfo(clueID);
    }

    @Override
    public Observable<Integer> getTaskCountByUser() {
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTaskCountByUser();
    }

    @Override
    public Observable<Integer> checkClueOpportunityStatus(int clueID) {
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).checkClueOpportunityStatus(clueID);
    }

    @Override
    public Observable<Object> cancelClue(Map<String, ? extends Object> params) {
        // The params map goes to the service untouched; its keys and values are whatever the
        // caller put in, and this model adds or checks nothing.
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).cancelClue(params);
    }

    @Override
    public Observable<Object> changeBelongUser(Map<String, ? extends Object> params) {
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).changeBelongUser(params);
    }

    @Override
    public Observable<Object> invalidClue(Map<String, ? extends Object> params) {
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).invalidClue(params);
    }

    @Override
    public Observable<Object> notRepeatClue(int clueID) {
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).notRepeatClue(clueID);
    }

    @Override
    public Observable<Object> validClue(int clueID) {
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).validClue(clueID);
    }

    @Override
    public Observable<String> getPKCompanyByPKUser(String pkUser) {
        // The pkUser string is forwarded without any null or empty check, so such input reaches
        // the service as given.
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).getPKCompanyByPKUser(pkUser);
    }

    @Override
    public Observable<List<StoreUserMultiCellphone>> getRealCompanyStoreUsersByPKRealCompanyStore(String pkRealCompanyStore) {
        // The map operator runs mapStoreUsers on each list the service emits, so subscribers only
        // ever receive the converted list and never the raw one.
        Observable observable = com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getRealCompanyStoreUsersByPKRealCompanyStore(pkRealCompanyStore).map(list -> mapStoreUsers(list));
        return observable;
    }

    // 将接口返回的门店用户转换为多号码门店用户列表
    private static final List mapStoreUsers(List it) {
        return StoreUserMultiCellphone.Companion.storeUserConvertMultiCellphone(it);
    }

    @Override
    public Observable<CustomerClueDetailInfo> getStoreVisitClueInfo(int clueID) {
        // The method forwards to the service's full clue detail call, so the Observable carries
        // the whole CustomerClueDetailInfo; the view's setStoreVisitClueInfo takes only its
        // VisitClue part.
        return com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService.Companion.getInstance(BizApplication.Companion.getContext()).getClueDetailInfo(clueID);
    }
}
