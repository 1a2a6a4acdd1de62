/*
 * Presenter contract for the marketing material screen; init takes the unread count that is later
 * passed to both material pages.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.marketing.list.thiz.model.IMarketingMaterialModel;
import com.dalvedor.android.biz.today.marketing.list.thiz.view.IMarketingMaterialView;

public interface IMarketingMaterialPresenter extends IDalvedorMvpPresenter<IMarketingMaterialModel, IMarketingMaterialView> {
   void init(int unreadNumber);
}
