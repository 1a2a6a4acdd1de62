package com.dalvedor.android.biz.office.express.list.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.express.api.ExpressApiService;
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\"\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n0\bH\u0016J\u000e\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\f0\u0005H\u0016J\"\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n0\bH\u0016\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/office/express/list/model/ExpressListModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/office/express/list/model/IExpressListModel;", "()V", "getExpressDetails", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/office/express/details/thiz/model/ExpressDetails;", "params", "", "", "", "getExpressFilterData", "Lcom/dalvedor/android/biz/office/express/list/filter/ExpressFilter;", "getExpressList", "Lcom/dalvedor/android/biz/office/express/list/model/ExpressList;", "module-biz-office_release"}, xi = 48)
public final class ExpressListModelImpl extends DalvedorMvpModel implements IExpressListModel {
    @Override // com.dalvedor.android.biz.office.express.list.model.IExpressListModel
    public Observable<ExpressFilter> getExpressFilterData() {
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).getExpressFilterData();
    }

    @Override // com.dalvedor.android.biz.office.express.list.model.IExpressListModel
    public Observable<ExpressList> getExpressList(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "params");
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).getExpressList(map);
    }

    @Override // com.dalvedor.android.biz.office.express.list.model.IExpressListModel
    public Observable<ExpressDetails> getExpressDetails(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "params");
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).getExpressDetails(map);
    }
}
