package com.dalvedor.android.biz.office.university.trainingenrolldetails.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

/** What the enrolment screen asks of its presenter. */
public interface OnTrainingEnrollDetailsListener extends MvpEventListener {

    void onFetchData();

    void onSave(Map<String, Object> params);
}
