/*
 * Drives a work-order details screen: it loads the order's track list and then its details, and
 * sends accept or status-change requests. On attach it hands the view a listener whose three
 * callbacks forward to the private methods here, and it registers on the event bus. Each request
 * runs on the I/O scheduler and reports to the view on the main thread. A successful status change
 * posts a sticky UpdateWorkOrderEvent, which this presenter also handles, so details reload after
 * every change.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetailsModel;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.TrackList;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.view.BusinessDetailsView;
import com.dalvedor.android.biz.today.businessdispatch.event.BusinessTrackEvent;
import com.dalvedor.android.biz.today.businessdispatch.event.UpdateWorkOrderEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BusinessDetailsPresenterImpl
        extends DalvedorMvpPresenter<BusinessDetailsModel, BusinessDetailsView>
        implements BusinessDetailsPresenter {

    /**
     * Read once in the constructor; its DalvedorUserID goes into every status request, so a null
     * user makes accept and update throw when they build the map.
     */
    private User user;

    /**
     * Order whose track list and details are loaded; it stays 0 until init sets it, so a load
     * before init asks for id 0.
     */
    private int workOrderId;

    private BusinessDetailsView view;


    public BusinessDetailsPresenterImpl() {
        super();
        user = UserCache.getUser(BizApplication.Companion.getContext());
    }

    @Override
    protected void onAttach() {

        // Cached for all callbacks and for onDetach; anything that reaches the view before
        // onAttach would find this field null.
        view = getView(BusinessDetailsView.class);
        view.setModel(new BusinessDetailsEventListener() {
            @Override
            public void getBusinessDetailsEvent() {
                getBusinessDetails();
            }

            @Override
            public void acceptBusinessEvent(int workOrderId) {
                acceptBusiness(workOrderId);
            }

            @Override
            public void updateBusinessStatusEvent(int orderId, int action, String description) {
                updateBusinessStatus(orderId, action, description);
            }
        });
        EventBusUtils.register(this);
    }


    @Override
    protected void onDetach() {
        super.onDetach();
        // Unregistering first stops both onEvent handlers, which touch the view, before the view
        // is destroyed.
        EventBusUtils.unregister(this);

        view.onDestroy();
    }

    @Override
    public void init(int id) {
        // Store the id before loading, because getBusinessDetails reads the field instead of
        // taking a parameter.
        this.workOrderId = id;
        getBusinessDetails();
    }


    private void getBusinessDetails() {


        // The track list loads first, and details are requested only after it arrives. If the
        // track request fails, details are never fetched and only the error is shown.
        // showTrackList runs inside flatMap, after switching to the main thread, and the details
        // request is then subscribed on the I/O scheduler.
        addDisposable(getModel().getBusinessOrderTracks(workOrderId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((TrackList trackList) -> {
                    view.setBusinessOrderTrackList(trackList);
                    // Reads the field, not a captured copy, so details are fetched for whatever id
                    // is current when the track list arrives.
                    return getModel().getBusinessDetails(BusinessDetailsPresenterImpl.this.workOrderId)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                })//先获取跟踪信息
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<BusinessDetails>() {
                    @Override
                    public void onSuccess(BusinessDetails data) {
                        view.setData(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.onFailure(e);
                    }
                }));


    }


    /**
     * The parameter shadows the workOrderId field, so the order comes from the view's callback,
     * not from init.
     */
    private void acceptBusiness(int workOrderId) {
        // LinkedHashMap keeps the keys in insertion order when the map is iterated.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("WorkOrderID", workOrderId);
        // Fixed action code 1 and an empty description; otherwise the request carries the same
        // keys as updateBusinessStatus.
        map.put("Action", 1);
        map.put("DalvedorUserID", user.getDalvedorUserID());
        map.put("Description", "");

        addDisposable(getModel().setBusinessStatus(map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        view.showLoading("接单中...");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        view.hideLoading();
                        view.showToast("接单成功");
                        // The sticky post reaches this presenter's own UpdateWorkOrderEvent
                        // handler, which reloads details, and is also kept for subscribers that
                        // register later.
                        EventBusUtils.postSticky(new UpdateWorkOrderEvent());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // hideLoading runs on both outcomes so the indicator shown in onStart is
                        // dismissed.
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }
                }));


    }


    /**
     * Same request as acceptBusiness with caller-chosen values; for example
     * updateBusinessStatus(5, 2, "x") sends WorkOrderID 5, Action 2, Description "x" and the
     * cached user id.
     */
    private void updateBusinessStatus(int workOrderId, int action, String description) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("WorkOrderID", workOrderId);
        map.put("Action", action);
        map.put("Description", description);
        map.put("DalvedorUserID", user.getDalvedorUserID());


        addDisposable(getModel().setBusinessStatus(map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        view.hideLoading();
                        view.showToast("更新成功");
                        // Leads to the same reload as after accepting, through
                        // onEvent(UpdateWorkOrderEvent).
                        EventBusUtils.postSticky(new UpdateWorkOrderEvent());

                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }
                }));


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateWorkOrderEvent event) {
        // Reloads both the track list and the details for the id set by init.
        getBusinessDetails();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(BusinessTrackEvent event) {
        // Passes true with the event's track to the view; the MAIN thread mode delivers it on the
        // main thread.
        view.updateBusinessTrack(true,event.getTrack());
    }
}
