/*
 * Lists the actions the clue basics view raises, one for each request the model can make.
 */
package com.dalvedor.android.biz.customer.clue.details.baseinfo.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

/**
 * 线索基本信息界面的操作
 */
public interface ICustomerClueBaseInfoEventListener extends MvpEventListener {
    /**
     * Only some events carry arguments, and none is passed a clue ID, so the implementer must
     * already hold it.
     */
    void getClueBaseInfoEvent();

    void checkClueOpportunityStatusEvent();

    void getTaskCountByUserEvent();

    void changeBelongUserEvent(int newBelongID);

    void cancelClueEvent(String reason);

    void invalidClueEvent(String reason);

    void validClueEvent();

    void notRepeatClueEvent();

    void getPKCompanyByPKUserEvent(String pkUser);

    void getRealCompanyStoreUsersByPKRealCompanyStoreEvent(String pkRealCompanyStore);

    void getStoreVisitClueInfoEvent();
}
