/*
 * Callbacks made once the material categories load: on success the view builds its pages, and on
 * failure it receives the ApiException to show.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.marketing.list.thiz.presenter.IMarketingMaterialEventListener;

public interface IMarketingMaterialView extends IDalvedorMvpView<IMarketingMaterialEventListener> {
    void onMaterialGroupSuccess();

    void onMaterialGroupFailure(ApiException e);
}
