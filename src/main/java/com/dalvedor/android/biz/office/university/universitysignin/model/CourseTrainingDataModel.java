/*
 * Declares loading the course training list as an RxJava Observable that emits a list of
 * CourseTraining.
 */
package com.dalvedor.android.biz.office.university.universitysignin.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;

import io.reactivex.Observable;

import java.util.List;

public interface CourseTrainingDataModel extends DalvedorMvpModel2 {
    Observable<List<CourseTraining>> loadCourseTrainings();
}
