package com.dalvedor.android.biz.today.trainingtask.create.view;

import android.content.Intent;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.trainingtask.create.presenter.ICreateTrainingTaskEventListener;

import java.util.Map;

public interface ICreateTrainingTaskView extends IDalvedorMvpView<ICreateTrainingTaskEventListener> {
    void createTask(String pkCompany, String company, String contact, String cellphone);

    void editTask(String trainingTaskDetailsJson);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The video is uploaded: its url, duration and file id. */
    void uploadFileSuccess(Map<String, Object> map);

    /** The uploaded video is attached to the task under this id. */
    void addTrainingAudio(String url, int trainingAudioID);

    void commitSuccess();
}
