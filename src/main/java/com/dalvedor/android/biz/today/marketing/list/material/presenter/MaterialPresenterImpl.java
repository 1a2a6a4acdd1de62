/*
 * Presenter for the material list screen that links the view, the model and the event bus.
 * onAttach caches the view, gives it a listener whose three callbacks start the task-time,
 * material-list and material-event requests, and registers for bus events; onDetach unregisters.
 * Each request runs on an io thread, reports back on the main thread and is handed to
 * addDisposable. init is meant to follow onAttach: it stores the page type, passes tab or menu
 * data to the view and, for a positive unread count, starts a timed forward-tips display.
 */
package com.dalvedor.android.biz.today.marketing.list.material.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.marketing.event.CommentMaterialEvent;
import com.dalvedor.android.biz.today.marketing.event.DeleteMaterialEvent;
import com.dalvedor.android.biz.today.marketing.event.ForwardMaterialEvent;
import com.dalvedor.android.biz.today.marketing.event.UpdateMaterialEvent;
import com.dalvedor.android.biz.today.marketing.list.material.model.IMaterialModel;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;
import com.dalvedor.android.biz.today.marketing.list.material.view.IMaterialView;
import com.dalvedor.android.biz.widget.select.model.Options;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MaterialPresenterImpl extends DalvedorMvpPresenter<IMaterialModel, IMaterialView> implements MaterialPresenterContract {
    public static final int MATERIAL_TASK_PAGE_TYPE = 1;
    public static final int MATERIAL_LIBRARY_PAGE_TYPE = 0;


    public static final MaterialPresenterImpl.Companion Companion = new MaterialPresenterImpl.Companion();
    /**
     * Set only in onAttach; every handler and request callback dereferences it, so calling init or
     * posting a subscribed event before attach throws NullPointerException.
     */
    private IMaterialView mView;
    /**
     * Holds whatever init receives, for example MATERIAL_TASK_PAGE_TYPE (1) or
     * MATERIAL_LIBRARY_PAGE_TYPE (0).
     */
    private int pageType;

    @Override
    protected void onAttach() {
        MvpView view = this.getView(IMaterialView.class);
        this.mView = (IMaterialView) view;

        // The view calls these callbacks to start requests, so the view itself never touches the
        // model.
        this.mView.setModel(new IMaterialEventListener() {
            @Override
            public void getTaskTimeListEvent(int departmentID) {
                MaterialPresenterImpl.this.getTaskTimeList(departmentID);
            }

            @Override
            public void getMaterialListEvent(Map<String, ? extends Object> params) {
                MaterialPresenterImpl.this.getMaterialList(params);
            }

            @Override
            public void materialEventEvent(Map<String, ? extends Object> params) {
                MaterialPresenterImpl.this.materialEvent(params);
            }
        });

        // Registration is needed before any of the @Subscribe handlers below are called; the
        // matching unregister in onDetach stops delivery once the view is gone.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    /**
     * MAIN mode delivers on the UI thread even when the event is posted from a background thread,
     * so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CommentMaterialEvent event) {
        this.mView.commentMaterialByID(event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(DeleteMaterialEvent event) {
        this.mView.deleteMaterialByID(event.getData());
    }

    /**
     * An update event is routed to forwardMaterialByID, while a forward event below only triggers
     * a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateMaterialEvent event) {
        this.mView.forwardMaterialByID(event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ForwardMaterialEvent event) {
        this.mView.refresh();
    }

    @Override
    public void init(int pageType, int unreadNumber, String materialGroupListJson) {
        this.pageType = pageType;
        this.mView.setTabOrMenuData(pageType, materialGroupListJson);
        // Zero or negative counts start no timer and show no tips.
        if (unreadNumber > 0) {
            this.showForwardTipsView(unreadNumber);
        }
    }

    private final void getTaskTimeList(int departmentID) {
        this.addDisposable((Disposable) ((IMaterialModel) this.getModel()).getTaskTimeList(departmentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<? extends Options>>() {
            @Override
            public void onSuccess(List<? extends Options> data) {
                MaterialPresenterImpl.this.mView.setTaskTimeData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                // Passing null lets the view reset its time options before the failure toast is
                // shown.
                MaterialPresenterImpl.this.mView.setTaskTimeData((List) null);
                MaterialPresenterImpl.this.mView.showToast("获取任务时间失败");
            }
        }));
    }

    private final void getMaterialList(Map<String, ? extends Object> params) {
        // The sequence is captured before the request is sent, and a response is dropped if the
        // view's sequence has changed since. For example, a request sent at seq 3 whose reply
        // arrives when getRequestSeq returns 4 is ignored, so an older reply cannot overwrite
        // newer data.
        final int seq = this.mView.getRequestSeq();
        this.addDisposable((Disposable) ((IMaterialModel) this.getModel()).getMaterialList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Material>() {
            @Override
            public void onSuccess(Material data) {
                if (seq != MaterialPresenterImpl.this.mView.getRequestSeq()) return;
                MaterialPresenterImpl.this.mView.setData(data);
            }

            @Override
            public void onFailure(com.dalvedor.android.base.http.exception.RespException e) {
                if (seq != MaterialPresenterImpl.this.mView.getRequestSeq()) return;
                MaterialPresenterImpl.this.mView.onFailure(e);
            }
        }));
    }

    private final void materialEvent(Map<String, ? extends Object> params) {
        // the response is not used
        this.addDisposable((Disposable) ((IMaterialModel) this.getModel()).materialEvent(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
        }));
    }

    private final void showForwardTipsView(final int unreadNumber) {
        // interval emits its first tick after 1000 ms and one more each second after that. onStart
        // shows the tips with the unread count at once, before the first tick.
        this.addDisposable((Disposable) Observable.interval(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Long>() {
            private int counter;

            @Override
            protected void onStart() {
                MaterialPresenterImpl.this.mView.setForwardTipsVisibility(0, unreadNumber);
            }

            @Override
            public void onNext(Long t) {
                this.onTick(t);
            }

            public void onTick(long t) {
                counter++;
                // Equality rather than >= means the hide call fires once, on the fifth tick (about
                // 5 s). Later ticks only keep incrementing the counter until the subscription is
                // disposed.
                if (counter == 5) {
                    // called with 8 and the second argument left at its Kotlin default
                    MaterialPresenterImpl.this.mView.setForwardTipsVisibility(8, 0);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /**
     * The private constructor means the static Companion field holds the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
