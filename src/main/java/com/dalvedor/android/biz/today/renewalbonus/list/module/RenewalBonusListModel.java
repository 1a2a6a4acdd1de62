/*
 * Declares the data source for the renewal bonus list. One call emits the filter options, and the
 * other emits the list for the given request parameters.
 */
package com.dalvedor.android.biz.today.renewalbonus.list.module;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;

import io.reactivex.Observable;

import java.util.Map;

public abstract interface RenewalBonusListModel extends IDalvedorMvpModel {

    public abstract Observable<ExpressFilter> getRenewalBonusFilterData();

    public abstract Observable<RenewalBonus> getRenewalBonusList(Map<String, ? extends Object> params);

}
