package com.dalvedor.android.biz.customer.clue.details.thiz.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.clue.details.thiz.presenter.ICustomerClueDetailsEventListener;

/**
 * 线索详情界面：标题栏与两页（基本信息、详细信息）
 */
public interface ICustomerClueDetailsView extends IDalvedorMvpView<ICustomerClueDetailsEventListener> {
}
