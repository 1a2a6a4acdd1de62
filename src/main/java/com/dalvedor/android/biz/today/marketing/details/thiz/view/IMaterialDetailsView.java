/*
 * Declares what the material details presenter can drive on its view: receiving its event
 * listener, showing the loaded material with its group JSON, showing load errors and messages,
 * showing and hiding a loading state, and reacting to a deletion by id.
 */
package com.dalvedor.android.biz.today.marketing.details.thiz.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.today.marketing.details.thiz.contract.MaterialDetailsEventListener;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;

public interface IMaterialDetailsView extends MvpView<MaterialDetailsEventListener> {
    void setEventListener(MaterialDetailsEventListener listener);

    void showMaterialDetails(Material.MaterialModel material, String materialGroupJson);

    void showLoadError(ApiException e);

    void showLoading();

    void hideLoading();

    void onMaterialDeleted(int materialID);

    void showMessage(String message);
}
