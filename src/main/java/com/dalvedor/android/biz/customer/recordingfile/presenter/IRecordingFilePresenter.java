/*
 * Presenter contract typed on IRecordingFileModel and IRecordingFileView.
 */
package com.dalvedor.android.biz.customer.recordingfile.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.recordingfile.model.IRecordingFileModel;
import com.dalvedor.android.biz.customer.recordingfile.view.IRecordingFileView;

public interface IRecordingFilePresenter extends IDalvedorMvpPresenter<IRecordingFileModel, IRecordingFileView> {
    /**
     * The shown activity calls this right after start: company values are never null, but the
     * store fields and the selection may be.
     */
    void setExtraData(String pkCompany, String company, String pkRealCompanyStore, String createTimeCompanyStoreVisit,
                      int recordType, String selectedJson);
}
