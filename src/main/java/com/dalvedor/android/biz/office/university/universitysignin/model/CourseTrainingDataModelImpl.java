/*
 * Supplies the course sessions as an Observable taken straight from the API service, which is
 * looked up with the application context on each call. release has nothing to free.
 */
package com.dalvedor.android.biz.office.university.universitysignin.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.office.university.api.UniversitySignInApiService;

import java.util.List;

import io.reactivex.Observable;

/** The university sessions, from the CMS service. */
public final class CourseTrainingDataModelImpl implements CourseTrainingDataModel {

    @Override
    public Observable<List<CourseTraining>> loadCourseTrainings() {
        return UniversitySignInApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTrainingList();
    }

    @Override
    public void release() {
    }
}
