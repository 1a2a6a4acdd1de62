/*
 * Declares the detail presenter contract, typed to its model and view. It adds init, which the
 * activity calls with the id and company key read from its intent.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.today.renewalbonus.details.module.RenewalBonusDetailModel;
import com.dalvedor.android.biz.today.renewalbonus.details.view.RenewalBonusDetailView;

public interface RenewalBonusDetailPresenter extends DalvedorMvpPresenter2<RenewalBonusDetailModel, RenewalBonusDetailView> {

    void init(int id, String pkcompany );
}
