/*
 * The screen side of the details presenter. The presenter calls fetchData on attach and on every
 * refresh event. It then fills the screen through setData, setTrainingAudioData and
 * setDalvedorProductData, and reports load errors through onFailure.
 */
package com.dalvedor.android.biz.today.trainingtask.details.thiz.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.office.api.model.DalvedorProduct;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.presenter.TrainingTaskDetailsPresenter;

import java.util.List;

public interface ITrainingTaskDetailsView extends IDalvedorMvpView<TrainingTaskDetailsPresenter> {
    void fetchData();

    void setData(TrainingTaskDetails data);

    void setTrainingAudioData(List<TrainingTaskDetails.TrainingAudio> data);

    void setDalvedorProductData(List<DalvedorProduct> data);

    void onFailure(ApiException e);

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
