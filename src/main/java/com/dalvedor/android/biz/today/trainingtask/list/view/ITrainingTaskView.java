/*
 * The list screen's side of the presenter contract: resetting or refreshing the list, fetching,
 * and receiving either a page of tasks or a response error, plus forwarded activity results.
 */
package com.dalvedor.android.biz.today.trainingtask.list.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.trainingtask.list.listener.TrainingTaskEventListener;
import com.dalvedor.android.biz.today.trainingtask.list.model.TrainingTask;

public interface ITrainingTaskView extends IDalvedorMvpView<TrainingTaskEventListener> {
    void reset();

    void refresh();

    int getRequestSeq();

    void fetchData();

    void setData(TrainingTask data);

    void onFailure(RespException e);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
