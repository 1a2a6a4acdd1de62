package com.dalvedor.android.biz.office.express.list.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\"\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\b0\u0006H&J\u000e\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u0003H&J\"\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\f0\u00032\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\b0\u0006H&\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/office/express/list/model/IExpressListModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "getExpressDetails", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/office/express/details/thiz/model/ExpressDetails;", "params", "", "", "", "getExpressFilterData", "Lcom/dalvedor/android/biz/office/express/list/filter/ExpressFilter;", "getExpressList", "Lcom/dalvedor/android/biz/office/express/list/model/ExpressList;", "module-biz-office_release"}, xi = 48)
public interface IExpressListModel extends IDalvedorMvpModel {
    Observable<ExpressList> getExpressList(Map<String, ? extends Object> map);

    Observable<ExpressFilter> getExpressFilterData();

    Observable<ExpressDetails> getExpressDetails(Map<String, ? extends Object> map);
}
