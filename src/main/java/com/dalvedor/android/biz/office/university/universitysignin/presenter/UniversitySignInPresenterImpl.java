package com.dalvedor.android.biz.office.university.universitysignin.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.university.event.UpdateTrainingEvent;
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining;
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTrainingDataModel;
import com.dalvedor.android.biz.office.university.universitysignin.view.IUniversitySignInView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0007\u001a\u00020\bH\u0002J\b\u0010\t\u001a\u00020\bH\u0014J\b\u0010\n\u001a\u00020\bH\u0014J\u0010\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\rH\u0007R\u000e\u0010\u0006\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/office/university/universitysignin/presenter/UniversitySignInPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/office/university/universitysignin/model/IUniversitySignInModel;", "Lcom/dalvedor/android/biz/office/university/universitysignin/view/IUniversitySignInView;", "Lcom/dalvedor/android/biz/office/university/universitysignin/presenter/IUniversitySignInPresenter;", "()V", "mView", "getCourseTrainingList", "", "onAttach", "onDetach", "onEvent", "event", "Lcom/dalvedor/android/biz/office/university/event/UpdateTrainingEvent;", "module-biz-office_release"}, xi = 48)
public final class UniversitySignInPresenterImpl extends DalvedorMvpPresenter<CourseTrainingDataModel, IUniversitySignInView> implements UniversitySignInPresenter {
    private IUniversitySignInView mView;

    @Override
    protected void onAttach() {
        MvpView view = getView(IUniversitySignInView.class);
        this.mView = (IUniversitySignInView) view;
        IUniversitySignInView signInView = this.mView;
        signInView.setEventListener(new UniversitySignInEventListener() {
            @Override
            public void fetchData() {
                getCourseTrainingList();
            }
        });
        EventBusUtils.register(this);
        IUniversitySignInView signInView2 = this.mView;
        signInView2.initView();
    }

    private final void getCourseTrainingList() {
        addDisposable((Disposable) ((CourseTrainingDataModel) getModel()).loadCourseTrainings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<CourseTraining>>() {
            @Override
            public void onSuccess(List<CourseTraining> data) {
                IUniversitySignInView signInView = mView;
                signInView.showCourseTrainings(new ArrayList<>(data));
            }

            @Override
            public void onFailure(ApiException e) {
                IUniversitySignInView signInView = mView;
                signInView.showError(e);
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateTrainingEvent event) {
        getCourseTrainingList();
    }

    @Override
    protected void onDetach() {
        IUniversitySignInView signInView = this.mView;
        signInView.detachView();
        EventBusUtils.unregister(this);
        super.onDetach();
    }
}
