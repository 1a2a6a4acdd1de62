/*
 * Model contract for picking and uploading recordings; the launching data, the user id and a
 * MediaPlayer come in through setExtraData. The calls follow the upload path: list the phone's
 * files, check the picked ones' links, upload them, and get back the joined server paths. Those
 * paths then go to the company or store submit, and saveTrainingRecordings stores the links using
 * the submit result.
 */
package com.dalvedor.android.biz.customer.recordingfile.model;

import android.media.MediaPlayer;

import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadProgressListener;
import com.dalvedor.android.biz.customer.api.model.RecordingFile;

import java.util.List;

import io.reactivex.Observable;

/** The recordings on the phone, their links to companies (greenDAO) and their upload. */
public interface IRecordingFileModel extends Releasable {
    void setExtraData(String pkCompany, String company, String pkRealCompanyStore, String createTimeCompanyStoreVisit,
                      int recordType, String selectedJson, int dalvedorUserID, MediaPlayer mPlayer);

    Observable<List<RecordingFile>> getRecordingFile();

    Observable<String> getAssociatedData(List<RecordingFile> list);

    Observable<String> uploadRecordingFile(List<RecordingFile> list, UploadProgressListener uploadListener);

    Observable<Object> submitTrainingRecord(String urls, List<RecordingFile> list);

    Observable<Object> submitStoreTrainingRecord(String urls, List<RecordingFile> list);

    boolean saveTrainingRecordings(Object result, List<RecordingFile> list);
}
