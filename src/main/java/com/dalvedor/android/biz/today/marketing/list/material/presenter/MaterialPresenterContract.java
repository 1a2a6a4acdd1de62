/*
 * Contract for the material list presenter, tying `IMaterialModel` to `IMaterialView` and adding
 * an init call with the page type, the unread count and the material group list as JSON.
 */
package com.dalvedor.android.biz.today.marketing.list.material.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.today.marketing.list.material.model.IMaterialModel;
import com.dalvedor.android.biz.today.marketing.list.material.view.IMaterialView;

public interface MaterialPresenterContract extends DalvedorMvpPresenter2<IMaterialModel, IMaterialView> {
    void init(int pageType, int unreadNumber, String materialGroupListJson);
}
