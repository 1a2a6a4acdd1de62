/*
 * Connects the details view to its model. On attach it gives the view a listener object, and each
 * call the view makes on it becomes a request whose result returns to the view on the main thread.
 * A details load leads into the video load. Product loads and both writes show a loading state,
 * and a successful reject posts a refresh event. The presenter listens for that event as well, so
 * a refresh posted from anywhere makes this view fetch again. Every request is kept through
 * addDisposable.
 */
package com.dalvedor.android.biz.today.trainingtask.details.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.api.model.DalvedorProduct;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.ITrainingTaskDetailsModel;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.view.ITrainingTaskDetailsView;
import com.dalvedor.android.biz.today.trainingtask.event.TrainingTaskRefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a training task (then its uploaded videos) into the details view, and runs the view's
 * reject and link-to-requirement/bug actions; a task changed elsewhere is loaded again.
 */
public final class TrainingTaskDetailsPresenterImpl extends DalvedorMvpPresenter<ITrainingTaskDetailsModel, ITrainingTaskDetailsView>
        implements ITrainingTaskDetailsPresenter {
    private ITrainingTaskDetailsView view;

    @Override
    protected void onAttach() {
        // The view is cached in a field because every callback below reports to it.
        view = getView(ITrainingTaskDetailsView.class);
        // The view calls back through this anonymous listener rather than through the presenter
        // itself.
        view.setModel(new TrainingTaskDetailsPresenter() {
            @Override
            public void fetchTrainingTaskDetails(int trainingTaskID) {
                loadDetails(trainingTaskID);
            }

            @Override
            public void fetchDalvedorProducts() {
                loadProducts();
            }

            @Override
            public void taskRejectEvent(Map<String, Object> params) {
                // A reject passes true, so its success posts the refresh event. Adding a link
                // passes false and leaves the loaded task as it is.
                write(getModel().taskReject(params), "驳回成功", true);
            }

            @Override
            public void addAssociationEvent(Map<String, Object> params) {
                write(getModel().addAssociation(params), "添加成功", false);
            }
        });
        // Registered here and unregistered in onDetach, so the bus stops delivering refresh events
        // to a detached presenter.
        EventBusUtils.register(this);
        view.fetchData();
    }

    @Override
    protected void onDetach() {
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainingTaskRefreshEvent event) {
        view.fetchData();
    }

    /**
     * No loading indicator here. On success the view gets the details first and only then are the
     * videos requested, so a failed details load requests no videos.
     */
    private void loadDetails(int trainingTaskID) {
        addDisposable(getModel().getTrainingTaskDetails(trainingTaskID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<TrainingTaskDetails>() {
                    @Override
                    public void onSuccess(TrainingTaskDetails data) {
                        view.setData(data);
                        loadAudio(trainingTaskID);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.onFailure(e);
                    }
                }));
    }

    /**
     * A failure here goes to view.onFailure, the same path as a failed details load.
     */
    private void loadAudio(int trainingTaskID) {
        addDisposable(getModel().getTrainingAudio(trainingTaskID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<List<TrainingTaskDetails.TrainingAudio>>() {
                    @Override
                    public void onSuccess(List<TrainingTaskDetails.TrainingAudio> data) {
                        view.setTrainingAudioData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.onFailure(e);
                    }
                }));
    }

    /**
     * Shows loading from onStart and hides it on both success and failure, so the indicator does
     * not stay up.
     */
    private void loadProducts() {
        addDisposable(getModel().getDalvedorProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<List<DalvedorProduct>>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<DalvedorProduct> data) {
                        view.hideLoading();
                        view.setDalvedorProductData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /** Sends a write; on success shows the message and, when asked, has every screen reload the task. */
    private void write(Observable<Object> request, String done, boolean refresh) {
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        view.hideLoading();
                        view.showToast(done);
                        if (refresh) {
                            // The post also reaches this presenter's own onEvent, so the current
                            // view fetches the task again, along with any other subscribed screen.
                            EventBusUtils.post(new TrainingTaskRefreshEvent());
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }
                }));
    }
}
