package com.dalvedor.android.biz.customer.recordingfile.presenter;

import com.dalvedor.android.biz.customer.api.model.RecordingFile;

import java.util.List;

/** What the recording list asks of its presenter: (re)load, check the picked files' links, upload them. */
public interface IRecordingFileEventListener {
    void loadData();

    void checkAssociatedEvent(List<RecordingFile> list);

    void updateRecordingFileEvent(List<RecordingFile> uploadData);
}
