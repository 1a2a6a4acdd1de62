package com.dalvedor.android.biz.office.express.list.view;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.office.express.list.model.ExpressList;
import com.dalvedor.android.biz.office.express.list.presenter.IExpressListEventListener;

/**
 * The express list screen as its presenter drives it: filter data, pages of the list, and a draft's
 * details to reopen in the apply form.
 */
public interface IExpressListView extends IDalvedorMvpView<IExpressListEventListener> {
    void setFilterData(ExpressFilter data);

    void onFilterFailure(RespException e);

    void reset();

    void refresh();

    void fetchData();

    void setData(ExpressList data);

    void onFailure(RespException e);

    void setExpressEditData(ExpressDetails data);
}
