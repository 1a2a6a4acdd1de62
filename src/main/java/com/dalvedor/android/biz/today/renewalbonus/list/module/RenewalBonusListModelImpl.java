/*
 * Implements the list data source by passing each call straight to the RenewalBonusApiService
 * instance obtained with the application context. It returns that Observable as is, adding no
 * scheduling or caching.
 */
package com.dalvedor.android.biz.today.renewalbonus.list.module;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.today.renewalbonus.api.RenewalBonusApiService;

import io.reactivex.Observable;

import java.util.Map;

public final class RenewalBonusListModelImpl extends DalvedorMvpModel implements RenewalBonusListModel {

    @Override
    public Observable<ExpressFilter> getRenewalBonusFilterData() {
        // Filter options come from the service's getGoOutFilingFilterData call, which emits the
        // ExpressFilter type.
        Observable<ExpressFilter> goOutFilingFilterData = RenewalBonusApiService.Companion.getInstance(BizApplication.Companion.getContext()).getGoOutFilingFilterData();
        return goOutFilingFilterData;
    }

    @Override
    public Observable<RenewalBonus> getRenewalBonusList(Map<String, ? extends Object> params) {
        // The params map is forwarded unchanged to the service.
        Observable<RenewalBonus> renewalBonusList = RenewalBonusApiService.Companion.getInstance(BizApplication.Companion.getContext()).getRenewalBonusList(params);
        return renewalBonusList;
    }
}
