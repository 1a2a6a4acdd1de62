/*
 * Drives a note details screen: once attached, it hands the view a listener whose callbacks start
 * model requests, and it registers itself on the event bus. init stores the note ID and loads the
 * details, which the view then shows or reports as an error. Each change request (accept, cancel,
 * resolve, tag edit, reactivate, transfer, evaluate, service-time update) runs on the IO scheduler
 * and reports back on the main thread with a toast. On success it posts UpdateNoteEvent, and
 * because this presenter subscribes to that same event, every successful change ends with a fresh
 * load of the details.
 */
package com.dalvedor.android.biz.today.note.details.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.note.event.UpdateNoteEvent;
import com.dalvedor.android.biz.today.note.details.thiz.model.INoteDetailsModel;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails;
import com.dalvedor.android.biz.today.note.details.thiz.view.INoteDetailsView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic arguments pair getModel with INoteDetailsModel and getView with INoteDetailsView,
 * which the casts in this class rely on.
 */
public final class NoteDetailsPresenterImpl extends DalvedorMvpPresenter<INoteDetailsModel, INoteDetailsView> implements INoteDetailsPresenter {
    /**
     * A reload triggered through the event bus uses the ID most recently passed to init.
     */
    private int dalvedorNoteID;
    /**
     * Cached in onAttach; every response handler reads this field when its callback fires rather
     * than capturing a view at request time.
     */
    private INoteDetailsView mView;

    @Override
    protected void onAttach() {
        // The view is looked up by its interface type and stored before the listener is built, so
        // later handler callbacks have a view to report to.
        INoteDetailsView iNoteDetailsView = (INoteDetailsView) getView(INoteDetailsView.class);
        this.mView = iNoteDetailsView;
        INoteDetailsView iNoteDetailsView2 = this.mView;
        // Each callback only forwards to the matching private request method. The transfer
        // callback maps to updateDalvedorNoteDealUser.
        INoteDetailsListener listener = new INoteDetailsListener() {
            @Override
            public void getNoteDataEvent() {
                getNoteData();
            }

            @Override
            public void acceptNoteEvent(Map<String, ? extends Object> map) {
                acceptNote(map);
            }

            @Override
            public void cancelNoteEvent(Map<String, ? extends Object> map) {
                cancelNote(map);
            }

            @Override
            public void resolvedNoteEvent(Map<String, ? extends Object> map) {
                resolvedNote(map);
            }

            @Override
            public void evaluateNoteEvent(Map<String, ? extends Object> map) {
                evaluateNote(map);
            }

            @Override
            public void updateServiceTimeEvent(String serviceTime) {
                updateServiceTime(serviceTime);
            }

            @Override
            public void updateTagsEvent(Map<String, ? extends Object> map) {
                updateTags(map);
            }

            @Override
            public void reActiveNoteEvent(Map<String, ? extends Object> map) {
                reActiveNote(map);
            }

            @Override
            public void transferDealDalvedorUserEvent(Map<String, ? extends Object> map) {
                updateDalvedorNoteDealUser(map);
            }
        };
        // The view receives the listener through setModel, so user actions on the screen reach
        // this presenter only through these callbacks.
        iNoteDetailsView2.setModel(listener);
        // Registration is what lets onEvent receive UpdateNoteEvent; it is paired with the
        // unregister call in onDetach.
        EventBusUtils.register(this);
    }

    @Override
    public void init(int dalvedorNoteID) {
        // Until init runs, dalvedorNoteID stays 0. Only getNoteData and updateServiceTime read it.
        // The map-based actions take whatever the caller put in the map.
        this.dalvedorNoteID = dalvedorNoteID;
        // Loading at once means the screen gets its data without waiting for any event.
        getNoteData();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Unregistering stops event-driven reloads once the presenter is detached, so attach and
        // detach keep the registration balanced.
        EventBusUtils.unregister(this);
    }

    private final void getNoteData() {
        // Work is subscribed on the IO scheduler and results are observed on the Android main
        // thread, so the view methods in the handler run on the UI thread; the subscription is
        // handed to the base presenter's addDisposable.
        addDisposable(((INoteDetailsModel) getModel()).getNoteData(this.dalvedorNoteID).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<NoteDetails>() {
            @Override
            public void onSuccess(NoteDetails noteDetails) {
                // A load shows no loading indicator; on success the displayed details are replaced
                // as a whole.
                mView.showNoteDetails(noteDetails);
            }

            @Override
            public void onFailure(ApiException apiException) {
                // Load failures go to showError with the full ApiException, whereas the change
                // requests below only toast its message.
                mView.showError(apiException);
            }
        }));
    }

    private final void acceptNote(Map<String, ? extends Object> map) {
        // The map goes to the model unchanged, with whatever keys the view's callback supplied; no
        // note ID is added here.
        addDisposable(((INoteDetailsModel) getModel()).acceptNote(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                // Accept is the only change request that shows a loading indicator with text; the
                // other map-based changes call showProgress, and each of them closes the indicator
                // with hideLoading.
                mView.showLoading("响应中...");
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("响应成功");
                // Every successful mutation raises UpdateNoteEvent in the same way. A
                // new action should follow this pattern.
                EventBusUtils.post(new UpdateNoteEvent());
            }

            @Override
            public void onFailure(ApiException apiException) {
                mView.hideLoading();
                // Only the exception message is shown and no UpdateNoteEvent is posted, so the
                // details stay as last loaded.
                mView.showToast(apiException.getMessage());
            }
        }));
    }

    private final void cancelNote(Map<String, ? extends Object> map) {
        // Same request shape as acceptNote but calls the model's cancelNote, with its own success
        // toast.
        addDisposable(((INoteDetailsModel) getModel()).cancelNote(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("取消成功");
                // Posting makes onEvent call getNoteData, so the cancelled state on screen comes
                // from a fresh load rather than a local edit.
                EventBusUtils.post(new UpdateNoteEvent());
            }

            @Override
            public void onFailure(ApiException apiException) {
                mView.hideLoading();
                mView.showToast(apiException.getMessage());
            }
        }));
    }

    private final void resolvedNote(Map<String, ? extends Object> map) {
        // Same flow as cancelNote using the model's resolvedNote; only the success toast differs.
        addDisposable(((INoteDetailsModel) getModel()).resolvedNote(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("处理成功");
                EventBusUtils.post(new UpdateNoteEvent());
            }

            @Override
            public void onFailure(ApiException apiException) {
                mView.hideLoading();
                mView.showToast(apiException.getMessage());
            }
        }));
    }

    private final void updateTags(Map<String, ? extends Object> map) {
        // As with the other map-based changes, the tags travel in the map exactly as the view
        // built it, unlike updateServiceTime, which adds the stored note ID itself.
        addDisposable(((INoteDetailsModel) getModel()).updateTags(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("修改标签成功");
                EventBusUtils.post(new UpdateNoteEvent());
            }

            @Override
            public void onFailure(ApiException apiException) {
                mView.hideLoading();
                mView.showToast(apiException.getMessage());
            }
        }));
    }

    private final void reActiveNote(Map<String, ? extends Object> map) {
        // Same pattern again; the posted event also reaches any other subscriber registered for
        // UpdateNoteEvent, not just this presenter.
        addDisposable(((INoteDetailsModel) getModel()).reActiveNote(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("激活成功");
                EventBusUtils.post(new UpdateNoteEvent());
            }

            @Override
            public void onFailure(ApiException apiException) {
                mView.hideLoading();
                mView.showToast(apiException.getMessage());
            }
        }));
    }

    private final void updateDalvedorNoteDealUser(Map<String, ? extends Object> map) {
        // The transfer uses the model's transferDealDalvedorUser. The method name differs from the
        // model call.
        addDisposable(((INoteDetailsModel) getModel()).transferDealDalvedorUser(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("转交成功");
                EventBusUtils.post(new UpdateNoteEvent());
            }

            @Override
            public void onFailure(ApiException apiException) {
                mView.hideLoading();
                mView.showToast(apiException.getMessage());
            }
        }));
    }

    private final void evaluateNote(Map<String, ? extends Object> map) {
        // Evaluation uses the same handler shape; on failure hideLoading runs before the toast so
        // the indicator is closed before the error text appears.
        addDisposable(((INoteDetailsModel) getModel()).evaluateNote(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.showToast("评价成功");
                EventBusUtils.post(new UpdateNoteEvent());
            }

            @Override
            public void onFailure(ApiException apiException) {
                mView.hideLoading();
                mView.showToast(apiException.getMessage());
            }
        }));
    }

    /**
     * serviceTime is captured by the handler so the view shows the new time only after the server accepts
     * it. On failure, the view keeps its old value.
     */
    private final void updateServiceTime(final String serviceTime) {
        // Unlike the map-based requests, the note ID comes from the field set by init and the new
        // time is a separate argument; no loading indicator is shown for this request.
        addDisposable(((INoteDetailsModel) getModel()).updateServiceTime(this.dalvedorNoteID, serviceTime).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The view gets the new time at once, and the event posted just after also
                // triggers a full reload of the details.
                mView.updateServiceTime(serviceTime);
                mView.showToast("更新成功");
                EventBusUtils.post(new UpdateNoteEvent());
            }

            @Override
            public void onFailure(ApiException apiException) {
                mView.showToast(apiException.getMessage());
            }
        }));
    }

    // Reloads the note whenever a note update event arrives.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateNoteEvent updateNoteEvent) {
        // In MAIN mode this runs on the main thread. The reload reads the dalvedorNoteID set by init.
        getNoteData();
    }
}
