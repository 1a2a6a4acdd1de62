package com.dalvedor.android.biz.office.university.trainingenrolldetails.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.university.api.UniversitySignInApiService;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\"\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u00052\u0012\u0010\u000b\u001a\u000e\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\n0\fH\u0016\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/office/university/trainingenrolldetails/model/TrainingEnrollDetailsModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/office/university/trainingenrolldetails/model/ITrainingEnrollDetailsModel;", "()V", "getTrainingEnrollDetails", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/office/university/trainingenrolldetails/model/TrainingEnrollDetails;", "courseTrainingUserID", "", "saveTrainingEnrollDetails", "", "params", "", "", "module-biz-office_release"}, xi = 48)
public final class TrainingEnrollDetailsModelImpl extends DalvedorMvpModel implements TrainingEnrollDetailsModel {
    @Override // com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetailsModel
    public Observable<TrainingEnrollDetails> getTrainingEnrollDetails(int courseTrainingUserID) {
        return UniversitySignInApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTrainingEnrollDetails(courseTrainingUserID);
    }

    @Override // com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetailsModel
    public Observable<Object> saveTrainingEnrollDetails(Map<String, ? extends Object> params) {
        return UniversitySignInApiService.Companion.getInstance(BizApplication.Companion.getContext()).saveTrainingEnrollDetails(params);
    }
}
