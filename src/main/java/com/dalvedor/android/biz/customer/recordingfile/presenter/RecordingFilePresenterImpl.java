/*
 * Presenter joining IRecordingFileView and IRecordingFileModel. onAttach must run first: it stores
 * the view and wires the view's load, check and upload events to this class. setExtraData then
 * creates a MediaPlayer, hands it to the model with the visit data and the current user id, and
 * loads the list. Each request runs on the io scheduler, delivers on the main thread, and is
 * registered with addDisposable. An upload goes through file upload with progress, a submit chosen
 * by recordType, then saveTrainingRecordings, ending in a Boolean.
 */
package com.dalvedor.android.biz.customer.recordingfile.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.ThreadManage;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.uploadfile.interf.UploadProgressListener;
import com.dalvedor.android.biz.customer.api.model.RecordingFile;
import com.dalvedor.android.biz.customer.recordingfile.view.IRecordingFileView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * des : 录音文件
 */
public final class RecordingFilePresenterImpl extends com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter<com.dalvedor.android.biz.customer.recordingfile.model.IRecordingFileModel, com.dalvedor.android.biz.customer.recordingfile.view.IRecordingFileView> implements com.dalvedor.android.biz.customer.recordingfile.presenter.IRecordingFilePresenter {
    /**
     * Set in onAttach and used by every callback, so a response arriving before onAttach would
     * find it null.
     */
    private com.dalvedor.android.biz.customer.recordingfile.view.IRecordingFileView mView;
    /**
     * Chooses the submit call after upload: 1 uses submitTrainingRecord, any other value
     * submitStoreTrainingRecord; it is also passed back in onUploadSuccess.
     */
    private int recordType;
    /**
     * Created in setExtraData and shared with the model; onDetach only drops this reference.
     */
    private android.media.MediaPlayer mPlayer;
    
    @java.lang.Override()
    protected void onAttach() {
        mView = (IRecordingFileView) getView(IRecordingFileView.class);
        mView.setEventListener(new IRecordingFileEventListener() {
            @Override
            public void loadData() {
                getRecordingFile();
            }

            @Override
            public void checkAssociatedEvent(List<RecordingFile> list) {
                checkAssociated(list);
            }

            @Override
            public void updateRecordingFileEvent(List<RecordingFile> uploadData) {
                uploadRecording(uploadData);
            }
        });
    }
    
    @java.lang.Override()
    public void setExtraData(@org.jetbrains.annotations.NotNull()
    java.lang.String pkCompany, @org.jetbrains.annotations.NotNull()
    java.lang.String company, @org.jetbrains.annotations.Nullable()
    java.lang.String pkRealCompanyStore, @org.jetbrains.annotations.Nullable()
    java.lang.String createTimeCompanyStoreVisit, int recordType, @org.jetbrains.annotations.Nullable()
    java.lang.String selectedJson) {
        // Each call makes a new player, so calling setExtraData again gives the model a different
        // instance.
        mPlayer = new android.media.MediaPlayer();
        this.recordType = recordType;
        int userId = UserCache.getUserID(BizApplication.Companion.getContext());
        getModel().setExtraData(pkCompany, company, pkRealCompanyStore, createTimeCompanyStoreVisit, recordType,
                selectedJson, userId, mPlayer);
        getRecordingFile();
    }
    
    private final void getRecordingFile() {
        // Running on io and observing on the main thread lets onSuccess and onFailure touch the
        // view directly.
        addDisposable(getModel().getRecordingFile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<RecordingFile>>() {
            @Override
            public void onSuccess(List<RecordingFile> data) {
                mView.showRecordingFile(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.onGetRecordingFileError(e);
            }
        }));
    }
    
    /**
     * Shows loading on start and dismisses it on both outcomes; on success the view receives the
     * returned string together with the same list that was checked.
     */
    private final void checkAssociated(java.util.List<com.dalvedor.android.biz.customer.api.model.RecordingFile> list) {
        addDisposable(getModel().getAssociatedData(list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<String>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(String data) {
                mView.dismissLoading();
                mView.onCheckAssociatedSuccess(data, list);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.dismissLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }
    
    private final void uploadRecording(java.util.List<com.dalvedor.android.biz.customer.api.model.RecordingFile> uploadData) {
        addDisposable(getModel().uploadRecordingFile(uploadData, new UploadProgressListener() {
            // last progress shown, the dialog is refreshed in steps of 5 %
            private int lastProgress;

            @Override
            public void onProgress(long currentLength, long contentLength) {
                // The float cast avoids integer division, which would stay 0 until the end; for
                // example 2500 of 10000 bytes gives 0.25 * 100 = 25. A contentLength of 0 gives
                // Infinity (cast to Integer.MAX_VALUE) or NaN (cast to 0).
                int progress = (int) ((float) currentLength / contentLength * 100);
                // With lastProgress 0, a progress of 4 is skipped and 5 is shown and stored;
                // lastProgress belongs to this listener, so each upload starts again from 0.
                if (progress - lastProgress >= 5) {
                    lastProgress = progress;
                    // Progress may be reported off the main thread, so the dialog update is posted
                    // to it.
                    ThreadManage.INSTANCE.runOnMainThread(
                            () -> mView.updateProgressDialog("\u4e0a\u4f20\u8fdb\u5ea6\uff1a" + progress + " %"));
                }
            }
        }).flatMap(it -> {
            // Runs once all files are uploaded, still on the io scheduler, hence the post to the
            // main thread before submitting.
            ThreadManage.INSTANCE.runOnMainThread(() -> mView.updateProgressDialog("\u63d0\u4ea4\u4e2d..."));
            if (recordType == 1) {
                return getModel().submitTrainingRecord(it, uploadData);
            }
            return getModel().submitStoreTrainingRecord(it, uploadData);
        }).map(it -> getModel().saveTrainingRecordings(it, uploadData)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Boolean>() {
            // Opens the progress dialog that onProgress and the submit step then update; both
            // outcomes call dismissLoading.
            @Override
            public void onStart() {
                mView.showProgressDialog("\u4e0a\u4f20\u5f55\u97f3\u6587\u4ef6\u4e2d...");
            }

            @Override
            public void onSuccess(Boolean success) {
                mView.dismissLoading();
                // A false result skips onUploadSuccess and shows a different toast, so the view is
                // not told the files were uploaded.
                if (success) {
                    mView.showToast("\u4e0a\u4f20\u6210\u529f");
                    mView.onUploadSuccess(recordType, uploadData);
                } else {
                    mView.showToast("\u4e0a\u4f20\u53c2\u6570\u9519\u8bef");
                }
            }

            @Override
            public void onFailure(ApiException e) {
                mView.dismissLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }
    
    @java.lang.Override()
    protected void onDetach() {
        // The model was given the same player in setExtraData and keeps whatever reference it
        // stored; this class needs setExtraData again to get a new one.
        super.onDetach();
        mPlayer = null;
    }
    
    public RecordingFilePresenterImpl() {
        super();
    }
}
