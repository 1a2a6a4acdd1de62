package com.dalvedor.android.biz.office.university.trainingenrolldetails.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\"\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\b0\u00032\u0012\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\b0\nH&\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/office/university/trainingenrolldetails/model/ITrainingEnrollDetailsModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "getTrainingEnrollDetails", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/office/university/trainingenrolldetails/model/TrainingEnrollDetails;", "courseTrainingUserID", "", "saveTrainingEnrollDetails", "", "params", "", "", "module-biz-office_release"}, xi = 48)
public interface TrainingEnrollDetailsModel extends IDalvedorMvpModel {
    Observable<TrainingEnrollDetails> getTrainingEnrollDetails(int courseTrainingUserID);

    Observable<Object> saveTrainingEnrollDetails(Map<String, ? extends Object> map);
}
