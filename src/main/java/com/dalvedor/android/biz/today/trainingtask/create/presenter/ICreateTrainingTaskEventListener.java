/*
 * Callbacks from the create or edit training task screen to its presenter.
 */
package com.dalvedor.android.biz.today.trainingtask.create.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording;

import java.util.List;
import java.util.Map;

/** What the create/edit training task screen asks of its presenter. */
public interface ICreateTrainingTaskEventListener extends MvpEventListener {
    void createTaskHandleEvent(Map<String, Object> params);

    /**
     * An edit sends changes as lists: trainees to add as strings, trainees to drop as integer ids,
     * recordings to add, and recording ids to remove. The task fields come in params.
     */
    void editTaskHandleEvent(List<String> trainingObjectsNewUserList, List<Integer> trainingObjectsDeleteUserList,
                             List<TrainingRecording> trainingRecordingNewList, List<Integer> trainingRecordsDeleteList,
                             Map<String, Object> params);

    void uploadFileEvent(int trainingTaskID, List<String> pathList, int time);

    void addTrainingAudioEvent(Map<String, Object> trainingAudioFile);
}
