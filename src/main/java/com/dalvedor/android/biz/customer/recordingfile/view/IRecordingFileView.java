/*
 * Default methods adapt the presenter's names to the base view. Both progress calls go to
 * showLoading, dismissLoading goes to hideLoading, showMessage goes to showToast, and
 * setEventListener stores the listener through setModel. An implementation therefore writes only
 * the four abstract draw methods.
 */
package com.dalvedor.android.biz.customer.recordingfile.view;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.api.model.RecordingFile;
import com.dalvedor.android.biz.customer.recordingfile.presenter.IRecordingFileEventListener;

import java.util.List;

/**
 * The recording list. The presenter shows the files (showRecordingFile), a failed load, the
 * link check and the upload under its own names; the view draws them as setData, onFailure,
 * setAssociatedData and uploadSuccess.
 */
public interface IRecordingFileView extends IDalvedorMvpView<IRecordingFileEventListener> {
    void setData(List<RecordingFile> data);

    void onFailure(RespException e);

    void setAssociatedData(String associated, List<RecordingFile> uploadData);

    void uploadSuccess(int recordType, List<RecordingFile> data);

    default void updateProgressDialog(String message) {
        showLoading(message);
    }

    /**
     * The base view is typed on the listener, so its model slot holds the event listener.
     */
    default void setEventListener(IRecordingFileEventListener listener) {
        setModel(listener);
    }

    default void showRecordingFile(List<RecordingFile> data) {
        setData(data);
    }

    default void onGetRecordingFileError(Exception e) {
        // A non-RespException error keeps only its message: an IOException with the message
        // "timeout" arrives as RespException("timeout"), and its cause and type are lost.
        onFailure(e instanceof RespException ? (RespException) e : new RespException(e.getMessage()));
    }

    default void onCheckAssociatedSuccess(String associated, List<RecordingFile> uploadData) {
        setAssociatedData(associated, uploadData);
    }

    default void onUploadSuccess(int recordType, List<RecordingFile> data) {
        uploadSuccess(recordType, data);
    }

    /**
     * Behaves the same as updateProgressDialog: both pass the text to showLoading.
     */
    default void showProgressDialog(String message) {
        showLoading(message);
    }

    default void dismissLoading() {
        hideLoading();
    }

    default void showMessage(String message) {
        showToast(message);
    }
}
