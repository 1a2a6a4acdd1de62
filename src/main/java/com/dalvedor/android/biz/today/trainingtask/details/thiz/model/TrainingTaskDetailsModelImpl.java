package com.dalvedor.android.biz.today.trainingtask.details.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.api.model.DalvedorProduct;
import com.dalvedor.android.biz.today.trainingtask.api.TrainingTaskApiService;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\"\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u00060\bH\u0016J\u0014\u0010\n\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u000b0\u0005H\u0016J\u001c\u0010\r\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\u000b0\u00052\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\u0016\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00120\u00052\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\"\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u00060\bH\u0016\u00a8\u0006\u0014"}, d2 = {"Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/model/TrainingTaskDetailsModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/model/ITrainingTaskDetailsModel;", "()V", "addAssociation", "Lio/reactivex/Observable;", "", "params", "", "", "getDalvedorProductList", "", "Lcom/dalvedor/android/biz/office/api/model/DalvedorProduct;", "getTrainingAudio", "Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/model/TrainingTaskDetails$TrainingAudio;", "trainingTaskID", "", "getTrainingTaskDetails", "Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/model/TrainingTaskDetails;", "taskReject", "module-biz-today_release"}, xi = 48)
public final class TrainingTaskDetailsModelImpl extends DalvedorMvpModel implements ITrainingTaskDetailsModel {
    @Override
    public Observable<TrainingTaskDetails> getTrainingTaskDetails(int trainingTaskID) {
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTrainingTaskDetails(trainingTaskID);
    }

    @Override
    public Observable<List<DalvedorProduct>> getDalvedorProductList() {
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).getDalvedorProductList();
    }

    @Override
    public Observable<Object> addAssociation(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).addAssociation(params);
    }

    @Override
    public Observable<Object> taskReject(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).taskReject(params);
    }

    @Override
    public Observable<List<TrainingTaskDetails.TrainingAudio>> getTrainingAudio(int trainingTaskID) {
        return TrainingTaskApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTrainingAudio(trainingTaskID);
    }
}
