/*
 * Fetches visit details from CustomerVisitApiService and rewrites each emitted StoreVisitDetails
 * in a map step before the presenter receives it. The rewrite converts the store users into the
 * multi-cellphone form and may copy a WeChat user name onto them. The object that goes downstream
 * is the same instance the API emitted, changed in place.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.visit.api.CustomerVisitApiService;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import io.reactivex.Observable;

import java.util.List;

public final class StoreVisitRecordDetailsModelImpl extends DalvedorMvpModel implements StoreVisitRecordDetailsModel {

    @Override
    public Observable<StoreVisitDetails> getPhysicalStoreVisitDetails(String pkRealCompanyStoreVisit) {
        // The service is obtained with the application context. The map step runs on the thread
        // the subscriber chooses; the presenter subscribes on the io scheduler, so the rewrite
        // runs on an io thread.
        Observable<StoreVisitDetails> observable = CustomerVisitApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getPhysicalStoreVisitDetails(pkRealCompanyStoreVisit)
                .map(StoreVisitRecordDetailsModelImpl::attachWechatUserNames);
        return observable;
    }

    /**
     * Changes the given details in place and returns it. When the store user list is null, nothing
     * is converted and the multi-cellphone list keeps whatever the response held.
     */
    private static final StoreVisitDetails attachWechatUserNames(StoreVisitDetails it) {
        if (it.getRealCompanyStoreUsers() != null) {
            StoreUserMultiCellphone.Companion companion = StoreUserMultiCellphone.Companion;
            List<StoreUser> realCompanyStoreUsers = it.getRealCompanyStoreUsers();
            // The converted list is stored first, because the loop below reads it back through the
            // getter.
            it.setRealCompanyStoreUsersMultiCellphone(companion.storeUserConvertMultiCellphone(realCompanyStoreUsers));
            // every converted store user takes the Dalvedor user name of the first WeChat record

            List<StoreVisitDetails.WechatRecord> realCompanyStoreWechatRecords =
                    it.getRealCompanyStoreWechatRecords();
            // The null and empty checks guard the get(0) below. For example, with two WeChat
            // records and three store users, all three users receive the first record's name; with
            // no records, no names are set.
            if (realCompanyStoreWechatRecords != null && !realCompanyStoreWechatRecords.isEmpty()){
                List<StoreUserMultiCellphone> realCompanyStoreUsersMultiCellphone =
                        it.getRealCompanyStoreUsersMultiCellphone();
                for (StoreUserMultiCellphone storeUserMultiCellphone
                        : realCompanyStoreUsersMultiCellphone) {
                    storeUserMultiCellphone.setDalvedorUserName(
                            it.getRealCompanyStoreWechatRecords().get(0).getDalvedorUserName());
                }
            }
        }
        return it;
    }

}
