/*
 * Presenter contract tying the dispatch list model to its view; it declares no methods of its own,
 * and the implementation works through attach and detach hooks.
 */
package com.dalvedor.android.biz.today.goout.select.dispatch.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.goout.select.dispatch.model.DispatchSelectListModel;
import com.dalvedor.android.biz.today.goout.select.dispatch.view.DispatchSelectListView;

public interface DispatchSelectListPresenter extends IDalvedorMvpPresenter<DispatchSelectListModel, DispatchSelectListView> {

}
