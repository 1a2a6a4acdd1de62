/*
 * Drives the KA task edit screen. fetchData records the task ID and loads its details, and the
 * view's listener can reload or submit an update. Each request runs on the IO scheduler, is
 * registered with addDisposable, and reports back to the view on the main thread.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.IKATaskEditModel;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.view.IKATaskEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one KA task into the view and sends its update.
 */
public final class KATaskEditPresenterImpl extends DalvedorMvpPresenter<IKATaskEditModel, IKATaskEditView> {
    /**
     * Cached from getView in onAttach. The request callbacks use it, so onAttach must happen
     * before any request.
     */
    private IKATaskEditView view;
    /**
     * Kept so that a reload from the view fetches the same task; it is 0 until fetchData sets it.
     */
    private int kaTaskID;

    @Override
    protected void onAttach() {
        view = (IKATaskEditView) getView(IKATaskEditView.class);
        // The view sends its events through this listener, so reloads and saves come back into the
        // private methods below.
        view.setModel(new IKATaskEditEventListener() {
            @Override
            public void getKATaskDetailsEvent() {
                getKATaskDetails();
            }

            @Override
            public void updateKATaskEvent(KATaskEdit.Task params) {
                updateKATask(params);
            }
        });
    }

    public void fetchData(int kaTaskID) {
        this.kaTaskID = kaTaskID;
        getKATaskDetails();
    }

    private void getKATaskDetails() {
        // Shows no loading dialog. Success fills the view, and failure goes to
        // onFailureTaskDetails for the view to show.
        addDisposable(getModel().getKATaskDetails(kaTaskID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<KATaskEdit>() {
                    @Override
                    public void onSuccess(KATaskEdit data) {
                        view.setTaskDetailsData(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.onFailureTaskDetails(e);
                    }
                }));
    }

    private void updateKATask(KATaskEdit.Task params) {
        // Shows a loading dialog at start and hides it at finish. A failure only shows the error
        // message as a toast.
        addDisposable(getModel().updateKATask(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        view.updateTaskSuccess();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                }));
    }
}
