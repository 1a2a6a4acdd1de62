/*
 * Declares the go-out filing list's two reads: one sends a parameter map and emits a list of
 * filings, the other emits the filter data.
 */
package com.dalvedor.android.biz.today.goout.list.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface GoOutFilingListModel extends IDalvedorMvpModel {

    Observable<List<GoOutFiling>> getGoOutFilingList(Map<String, ?> params);

    Observable<ExpressFilter> getGoOutFilingFilterData();

}
