/*
 * Implements the filing list model by forwarding each call to the go-out filing API service. The
 * service is fetched through getInstance with the application context every time a method runs.
 * The service's Observable is returned unchanged, so the caller chooses threading and handles
 * errors.
 */
package com.dalvedor.android.biz.today.goout.list.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.today.goout.api.GoOutFilingApiService;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public final class GoOutFilingListModelImpl extends DalvedorMvpModel implements GoOutFilingListModel {
    @Override
    public Observable<ExpressFilter> getGoOutFilingFilterData() {
        return GoOutFilingApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getGoOutFilingFilterData();
    }

    @Override
    public Observable<List<GoOutFiling>> getGoOutFilingList(Map<String, ?> params) {
        // The params map is passed through as given; no keys are added or checked here.
        return GoOutFilingApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getGoOutFilingList(params);
    }
}
