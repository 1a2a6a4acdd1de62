/*
 * ARouter provider contract, and the constant is the route path an implementation registers under.
 * startActivityForResult passes the store visit's key, name and creation time, the store key, and
 * the files already chosen as a JSON string.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 到店拜访的培训录音选择，选中的录音回到 requestCode
 */
public interface RecordingFileLauncher extends IProvider {
    String RECORDING_FILE_LAUNCHER = "/customer/recordingfile/activity/RecordingFileActivity";

    void startActivityForResult(Activity activity, String pkRealCompanyStoreVisit, String realCompanyStoreVisit,
                                String pkRealCompanyStore, String createTimeCompanyStoreVisit,
                                String selectedFileJson, int requestCode);
}
