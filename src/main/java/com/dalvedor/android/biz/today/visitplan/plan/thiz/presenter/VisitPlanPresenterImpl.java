/*
 * Coordinates the visit plan screen. On attach it wires and starts a list presenter and a map
 * presenter on the view's two page components. It gives the screen view a listener whose actions
 * call IVisitPlanModel, and registers for EventBus events. Events from rows and the map sheet
 * arrive on the main thread and open dialogs, switch to the map, or call the server. Each
 * successful action, and each change event, reloads both pages through refresh. The activity's
 * lifecycle calls reach the map view, and its activity results reach both page views.
 */
package com.dalvedor.android.biz.today.visitplan.plan.thiz.presenter;

import android.content.Intent;
import android.view.View;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.api.event.ApproveSubmitEvent;
import com.dalvedor.android.biz.today.api.event.StoreVisitRefreshEvent;
import com.dalvedor.android.biz.today.visitplan.event.CancelPlanEvent;
import com.dalvedor.android.biz.today.visitplan.event.MapNavigationEvent;
import com.dalvedor.android.biz.today.visitplan.event.VisitPlanLeaveStoreEvent;
import com.dalvedor.android.biz.today.visitplan.event.VisitPlanMapPreview;
import com.dalvedor.android.biz.today.visitplan.event.VisitPlanSignInEvent;
import com.dalvedor.android.biz.today.visitplan.plan.list.event.VisitPlanListPresenterImpl;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanListModelImpl;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn;
import com.dalvedor.android.biz.today.visitplan.plan.list.view.VisitPlanListViewImpl;
import com.dalvedor.android.biz.today.visitplan.plan.map.impl.VisitPlanMapViewImpl;
import com.dalvedor.android.biz.today.visitplan.plan.map.model.VisitPlanMapModelImpl;
import com.dalvedor.android.biz.today.visitplan.plan.map.presenter.VisitPlanMapPresenterImpl;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.model.IVisitPlanModel;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.view.IVisitPlanView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The visit plan screen: the list page and the map page each have their own presenter; this one
 * answers the rows' and the map sheet's events (sign in, leave, cancel, navigate, show on the map)
 * and reloads both pages after a change.
 */
public final class VisitPlanPresenterImpl extends DalvedorMvpPresenter<IVisitPlanModel, IVisitPlanView> {
    /**
     * Set in onAttach and dereferenced without checks by every method below, so nothing here may
     * run before attach.
     */
    private IVisitPlanView mView;
    private VisitPlanListViewImpl mListView;
    private VisitPlanMapViewImpl mMapView;
    /**
     * Both child presenters are created with this one, started in onAttach and destroyed in
     * onDetach.
     */
    private final VisitPlanListPresenterImpl mListPresenter = new VisitPlanListPresenterImpl();
    private final VisitPlanMapPresenterImpl mMapPresenter = new VisitPlanMapPresenterImpl();

    @Override
    protected void onAttach() {
        mView = getView(IVisitPlanView.class);
        // The page views are looked up as components of the attached view. The child presenters
        // drive these same instances, so createPageView and the forwarded lifecycle calls reach
        // the pages they update.
        mListView = getComponent(VisitPlanListViewImpl.class);
        mMapView = getComponent(VisitPlanMapViewImpl.class);
        mListPresenter.setView(mListView);
        mListPresenter.setModel(new VisitPlanListModelImpl());
        // Each child presenter gets its view and model before start, the same order the activity
        // uses for this presenter.
        mListPresenter.start();
        mMapPresenter.setView(mMapView);
        mMapPresenter.setModel(new VisitPlanMapModelImpl());
        mMapPresenter.start();
        // The screen view's listener is passed through setModel. The three actions differ only in
        // the model call and the success toast.
        mView.setModel(new IVisitPlanEventListener() {
            @Override
            public void cancelVisitPlan(int planID) {
                request(getModel().visitPlanCancel(planID), "取消成功");
            }

            @Override
            public void leaveStoreEvent(Map<String, Object> params) {
                request(getModel().leaveStore(params), "离店成功");
            }

            @Override
            public void accompanySignInEvent(Map<String, Object> params) {
                request(getModel().accompanySignInStore(params), "签到成功");
            }

            @Override
            public View createPageView(int position) {
                // Position 0 yields the list page; any other position yields the map view.
                return position == 0 ? mListView.getView() : mMapView.getMapView();
            }
        });
        // Registered last, so no event reaches this presenter before both child presenters have
        // started.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        // Unregistered before the child presenters are destroyed, so no event calls into them
        // afterwards.
        EventBusUtils.unregister(this);
        mListPresenter.destroy();
        mMapPresenter.destroy();
    }

    /**
     * Runs a model action on the io scheduler and delivers results on the main thread, and the
     * base presenter keeps the disposable. Loading shows on start and hides on either outcome.
     * Success toasts the given message and reloads both pages; failure toasts the error message
     * and leaves the pages unchanged.
     */
    private void request(Observable<Object> observable, final String success) {
        addDisposable(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        mView.showToast(success);
                        refresh();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        mView.hideLoading();
                        mView.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * Every change path ends here: a successful action, an edited plan, a stored sign-in and a
     * submitted approval.
     */
    private void refresh() {
        mListPresenter.refresh();
        mMapPresenter.refresh();
    }

    public void onResume() {
        // Only the map page takes part in resume and pause.
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pages receive every result, whichever one started the other activity.
        mListView.onActivityResult(requestCode, resultCode, data);
        mMapView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        mMapView.onDestroy();
        super.destroy();
    }

    /** Sign in: an accompanying colleague signs in at once; the visitor first settles the last customer not left. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignIn(VisitPlanSignInEvent event) {
        VisitPlanSignIn signIn = event.getVisitPlanSignIn();
        // The sign-in data reaches the view before the branch, so both the companion sign-in and
        // the later visit flow can read it.
        mView.setVisitPlanSignInData(signIn);
        if (signIn.getVisitDalvedorUserType() == 2) {
            mView.accompanySignIn();
            return;
        }
        // No loading indicator here. The found entry goes to setVisitPlanData, and a failure only
        // toasts.
        addDisposable(getModel().checkLeaveLastCompany().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<VisitPlan.VisitPlanModel>() {
                    @Override
                    public void onSuccess(VisitPlan.VisitPlanModel data) {
                        mView.setVisitPlanData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        mView.showToast(e.getMessage());
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveStore(VisitPlanLeaveStoreEvent event) {
        mView.setVisitLeaveStoreLastData(event.getVisitPlanLast());
        // Passes true explicitly, the same as the interface default, so the view asks for
        // confirmation before leaving.
        mView.checkLeaveStoreDistance(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelPlan(CancelPlanEvent event) {
        // Only opens the dialog; no request is sent here.
        mView.showVisitPlanCancelDialog(event.getPlanID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigation(MapNavigationEvent event) {
        mView.startNavigation(event.getLatitude(), event.getLongitude(), event.getAddress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapPreview(VisitPlanMapPreview event) {
        // The pager switches to the map first, then the map presenter centres on the plan's
        // coordinates.
        mView.switchMapPage();
        mMapPresenter.visitPlanMapPreview(event.getPlanID(), event.getLatitude(), event.getLongitude());
    }

    /** A plan edited (VisitPlanEditViewImpl posts the plan), a store visit saved or a leave request sent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanEdited(VisitPlan.VisitPlanModel event) {
        // Any VisitPlanModel posted on the bus triggers a reload, whatever its content.
        refresh();
    }

    /** A planned visit's sign-in is stored: its row offers 离店. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreVisitRefresh(StoreVisitRefreshEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApproveSubmit(ApproveSubmitEvent event) {
        // A submitted approval also reloads both pages.
        refresh();
    }
}
