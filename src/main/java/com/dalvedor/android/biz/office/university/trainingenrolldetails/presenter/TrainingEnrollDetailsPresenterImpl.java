/*
 * Loads and saves one training enrollment record, identified by the id given at construction. On
 * attach it looks up the view and gives it a listener that sends reload and save requests back
 * here. It then fetches at once. Both requests run on the io scheduler, deliver on the main thread
 * and register their disposables with the base presenter.
 */
package com.dalvedor.android.biz.office.university.trainingenrolldetails.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetailsModel;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetails;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.view.ITrainingEnrollDetailsView;

import java.util.Map;

public final class TrainingEnrollDetailsPresenterImpl extends DalvedorMvpPresenter<TrainingEnrollDetailsModel, ITrainingEnrollDetailsView> implements ITrainingEnrollDetailsPresenter {
    /**
     * Fixed at construction. It is passed to every fetch and added to every save payload.
     */
    private int courseTrainingUserID;
    /**
     * Assigned only in onAttach, so fetch, save and onDetach all depend on attach having run
     * first.
     */
    private ITrainingEnrollDetailsView mView;

    public TrainingEnrollDetailsPresenterImpl(int id) {
        this.courseTrainingUserID = id;
    }

    @Override
    protected void onAttach() {
        MvpView view = getView(ITrainingEnrollDetailsView.class);
        this.mView = (ITrainingEnrollDetailsView) view;
        // The view asks for reloads and saves through this listener
        mView.setModel(new OnTrainingEnrollDetailsListener() {
            @Override
            public void onFetchData() {
                fetchData();
            }

            @Override
            public void onSave(Map<String, Object> params) {
                save(params);
            }
        });
        fetchData();
    }

    private final void fetchData() {
        // Unlike save, this defines no onStart, so fetching shows no loading indicator. Failures
        // go to the view's onFailure.
        addDisposable(getModel().getTrainingEnrollDetails(this.courseTrainingUserID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<TrainingEnrollDetails>() {
                    @Override
                    public void onSuccess(TrainingEnrollDetails data) {
                        mView.setData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        mView.onFailure(e);
                    }
                }));
    }

    private final void save(Map<String, Object> params) {
        // Writes into the caller's map and replaces any value it already holds under this key.
        params.put("courseTrainingUserID", Integer.valueOf(this.courseTrainingUserID));
        addDisposable(getModel().saveTrainingEnrollDetails(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        // Loading starts here and is hidden on both the success and the failure
                        // path, so the indicator never stays up after a response.
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        mView.onSaveSuccess();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        mView.hideLoading();
                        // Save errors appear as a toast of the exception message instead of going
                        // to the view's onFailure as fetch errors do.
                        mView.showToast(e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDetach() {
        ITrainingEnrollDetailsView iTrainingEnrollDetailsView = this.mView;
        // The view's onDestroy runs before the base presenter's detach.
        iTrainingEnrollDetailsView.onDestroy();
        super.onDetach();
    }
}
