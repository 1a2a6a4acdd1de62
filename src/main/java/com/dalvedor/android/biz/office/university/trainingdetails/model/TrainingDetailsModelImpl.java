/*
 * Gets a training's customer list from the university sign-in API service, resolving the service
 * from the application context on each call.
 */
package com.dalvedor.android.biz.office.university.trainingdetails.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.university.api.UniversitySignInApiService;

import io.reactivex.Observable;

import java.util.List;

public final class TrainingDetailsModelImpl extends DalvedorMvpModel implements ITrainingDetailsModel {
    public TrainingDetailsModelImpl() {
    }

    @Override
    public Observable<List<TrainingCustomers>> getTrainingCustomersData(int id) {
        // The id passes through unchanged, and the Observable is returned unsubscribed, so the
        // caller picks its schedulers.
        return UniversitySignInApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTrainingCustomersList(id);
    }
}
