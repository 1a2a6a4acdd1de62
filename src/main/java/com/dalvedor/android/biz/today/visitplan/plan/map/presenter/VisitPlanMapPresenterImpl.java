/*
 * Presenter for the today's-visits map screen. It loads today's visit plans into a shared list,
 * tells the view which company to centre on, and fetches the company map list, city data, company
 * details and city coordinates when the view asks for them. After each company list arrives it
 * discards earlier route searches and starts one route search per pair of consecutive plans, using
 * the travel mode the view reports. Each search result draws a route overlay, stores travel time
 * and distance on the segment's start plan, and adds customer cards. Every network call runs on
 * the io scheduler and hands its result to the view on the Android main thread.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.map.overlay.BikingRouteOverlay;
import com.dalvedor.android.biz.common.map.overlay.DrivingRouteOverlay;
import com.dalvedor.android.biz.common.map.overlay.TransitRouteOverlay;
import com.dalvedor.android.biz.common.map.overlay.WalkingRouteOverlay;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan.VisitPlanModel;
import com.dalvedor.android.biz.today.visitplan.plan.map.model.IVisitPlanMapModel;
import com.dalvedor.android.biz.today.visitplan.plan.map.model.VisitPlanMap;
import com.dalvedor.android.biz.today.visitplan.plan.map.impl.IVisitPlanMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All view work goes through mView, which is only set in onAttach, so every other method here
 * assumes the presenter is already attached.
 */
public final class VisitPlanMapPresenterImpl extends DalvedorMvpPresenter<IVisitPlanMapModel, IVisitPlanMapView> implements IVisitPlanMapPresenter {
    private IVisitPlanMapView mView;
    /**
     * Route searches started for the current company list; they are kept so that releaseRoutePlan
     * can destroy them before new routes are drawn and on detach.
     */
    private List<RoutePlanSearch> routePlanObjectList = new ArrayList();
    /**
     * Today's plans in visit order. They are refilled on each successful load and read by
     * routePlanTodayVisit, so routes reflect whichever load finished last.
     */
    private List<VisitPlanModel> visitPlanTodayList = new ArrayList();
    /**
     * Number of failed loads since the last user-triggered load. It is reset in refresh and in the
     * view's load event, and incremented on each failure.
     */
    private int retryCount;
    /**
     * Created lazily on the first city lookup and destroyed in onDetach.
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * One listener serves every suggestion request. It takes only the first suggestion's point; a
     * null or empty result leaves the view's city position unchanged.
     */
    private OnGetSuggestionResultListener mSearchListener = result -> {
        List<SuggestionResult.SuggestionInfo> allSuggestions = result.getAllSuggestions();
        if (allSuggestions != null && !allSuggestions.isEmpty()) {
            LatLng pt = result.getAllSuggestions().get(0).pt;
            this.mView.setCityLatLng(pt);
        }
    };

    @Override
    protected void onAttach() {
        MvpView component = getView(IVisitPlanMapView.class);
        this.mView = (IVisitPlanMapView) component;
        // Forwards each view event to the matching private loader, so the view never calls the
        // model directly.
        this.mView.setModel(new IVisitPlanMapViewEvent() {
            @Override
            public void getCompanyMapListEvent(Map<String, ? extends Object> params) {
                getCompanyMapList(params);
            }

            @Override
            public void getVisitPlanTodayDataEvent() {
                // Resets the counter so a view-triggered load gets its own retry, the same as
                // refresh.
                VisitPlanMapPresenterImpl.this.retryCount = 0;
                getVisitPlanTodayData();
            }

            @Override
            public void getCitiesByCityNameEvent(String city) {
                getCitiesByCityName(city);
            }

            @Override
            public void getCompanyMapDetailsEvent(int planID, String pkCompany) {
                getCompanyMapDetails(planID, pkCompany);
            }

            @Override
            public void getCityLatLngByCityNameEvent(String city) {
                getCityLatLngByCityName(city);
            }
        });
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Destroys any pending route searches before the suggestion search so that no callback
        // writes to a detached view.
        releaseRoutePlan();
        if (this.mSuggestionSearch != null) {
            this.mSuggestionSearch.destroy();
        }
    }

    @Override
    public void visitPlanMapPreview(int id, double lat, double lng) {
        // Passes a null plan list, so only the given company is shown and no route data comes with
        // it.
        this.mView.setDefaultCompany(id, lat, lng, null);
    }

    @Override
    public void refresh() {
        this.retryCount = 0;
        getVisitPlanTodayData();
    }

    private void getVisitPlanTodayData() {
        // This map sits above subscribeOn, so filtering to today's plans runs on the io thread.
        addDisposable(getModel().getVisitPlanTodayData().map(list -> {
            List<VisitPlanModel> plans = getModel().filterTodayVisitPlans(list);
            return plans;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(plans -> {
            this.visitPlanTodayList.clear();
            this.visitPlanTodayList.addAll(plans);
            return getModel().getDefaultVisitPlanModel(this.visitPlanTodayList);
        }).subscribeWith(new RespHandler<VisitPlanModel>() {
            @Override
            public void onSuccess(VisitPlanModel visitPlanModel) {
                VisitPlanMapPresenterImpl.this.mView.setDefaultCompany(visitPlanModel.getPlanID(), visitPlanModel.getLatitude(), visitPlanModel.getLongitude(), VisitPlanMapPresenterImpl.this.visitPlanTodayList);
            }

            @Override
            public void onFailure(ApiException apiException) {
                // Counts this failure. The first failure gives count 1, which is below 2, so the
                // load is retried. A second consecutive failure gives 2 and falls through to the
                // else branch.
                VisitPlanMapPresenterImpl.this.retryCount++;
                // Retry once before showing an empty preview
                if (VisitPlanMapPresenterImpl.this.retryCount < 2) {
                    VisitPlanMapPresenterImpl.this.getVisitPlanTodayData();
                } else {
                    // Id 0 and coordinates 0,0 are handed to the view together with whatever list
                    // the last successful load left behind, which may be empty.
                    VisitPlanMapPresenterImpl.this.mView.setDefaultCompany(0, 0.0d, 0.0d, VisitPlanMapPresenterImpl.this.visitPlanTodayList);
                }
            }
        }));
    }

    private void getCompanyMapList(Map<String, ? extends Object> params) {
        addDisposable(getModel().getCompanyMapList(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<VisitPlanMap>>() {
            @Override
            public void onSuccess(List<VisitPlanMap> list) {
                // Earlier searches are destroyed before the new list is shown, so results from a
                // previous company list cannot add overlays after this one.
                VisitPlanMapPresenterImpl.this.releaseRoutePlan();
                VisitPlanMapPresenterImpl.this.mView.setVisitPlanAllList(list);
                // Routes are built from visitPlanTodayList, not from the list just received. If
                // today's plans have not loaded yet, the empty list means nothing is routed.
                VisitPlanMapPresenterImpl.this.routePlanTodayVisit();
            }

            @Override
            public void onFailure(ApiException apiException) {
                VisitPlanMapPresenterImpl.this.mView.onFailure(apiException);
            }
        }));
    }

    private void getCitiesByCityName(String city) {
        addDisposable(getModel().getCitiesByCityName(city).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Cities>() {
            @Override
            public void onSuccess(Cities cities) {
                VisitPlanMapPresenterImpl.this.mView.updateCity(cities);
            }

            @Override
            public void onFailure(ApiException apiException) {
                VisitPlanMapPresenterImpl.this.mView.showMessage("获取城市失败");
            }
        }));
    }

    private void getCompanyMapDetails(int id, String pkComp) {
        addDisposable(getModel().getCompanyVisitPlanDetails(id, pkComp).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<VisitPlanModel>() {
            @Override
            public void onStart() {
                // Loading is shown when the subscription starts, and each outcome below hides it.
                VisitPlanMapPresenterImpl.this.mView.showLoading();
            }

            @Override
            public void onSuccess(VisitPlanModel visitPlanModel) {
                VisitPlanMapPresenterImpl.this.mView.hideLoading();
                VisitPlanMapPresenterImpl.this.mView.showCustomerDetail(visitPlanModel);
            }

            @Override
            public void onFailure(ApiException apiException) {
                VisitPlanMapPresenterImpl.this.mView.hideLoading();
                VisitPlanMapPresenterImpl.this.mView.showMessage("获取公司详情失败");
            }
        }));
    }

    private void getCityLatLngByCityName(String city) {
        if (this.mSuggestionSearch == null) {
            this.mSuggestionSearch = SuggestionSearch.newInstance();
            this.mSuggestionSearch.setOnGetSuggestionResultListener(this.mSearchListener);
        }
        // The city name is used both as the search area and as the keyword, and the answer arrives
        // through mSearchListener.
        this.mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(city));
    }

    private void routePlanTodayVisit() {
        // With fewer than two plans there is nothing to route. A single plan gets one card with
        // the flag true, and an empty list adds nothing.
        if (this.visitPlanTodayList.size() < 2) {
            if (this.visitPlanTodayList.size() == 1) {
                this.mView.addCustomerCardOverlay(this.visitPlanTodayList.get(0), true);
            }
            return;
        }
        // The travel mode is read once, so all segments of this pass use the same mode.
        int trafficType = this.mView.getRoutePlanWay();
        int i = 0;
        // Walks consecutive pairs. With plans A, B and C: i=0 routes A to B with last false; i=1
        // routes B to C with last true because 1 equals size-2; i=2 is the final index and returns
        // before any pair starts there.
        for (VisitPlanModel visitPlanModel : this.visitPlanTodayList) {
            int nextIndex = i + 1;
            if (i == this.visitPlanTodayList.size() - 1) {
                return;
            }
            routePlan(trafficType, visitPlanModel, this.visitPlanTodayList.get(nextIndex), i == this.visitPlanTodayList.size() - 2);
            i = nextIndex;
        }
    }

    /**
     * Starts one asynchronous search from stVisitPlan to toVisitModel. The search object is
     * recorded before the listener is set or the search starts, so releaseRoutePlan can destroy it
     * even if no result ever comes back.
     */
    private void routePlan(int routePlanWay, final VisitPlanModel stVisitPlan, final VisitPlanModel toVisitModel, final boolean isLastLine) {
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        this.routePlanObjectList.add(routePlanSearch);
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                // Each handler below draws only the first returned route line. A null result or an
                // empty list of lines adds no overlay, no times and no cards for this segment.
                if (transitRouteResult != null) {
                    if (transitRouteResult.getRouteLines() != null && !transitRouteResult.getRouteLines().isEmpty()) {
                        TransitRouteOverlay transitRouteOverlay = new TransitRouteOverlay(VisitPlanMapPresenterImpl.this.mView.getBaiduMap());
                        TransitRouteLine transitRouteLine = transitRouteResult.getRouteLines().get(0);
                        transitRouteOverlay.setData(transitRouteLine);
                        transitRouteOverlay.setFocus(true);
                        transitRouteOverlay.addToMap();
                        // Travel time and distance for the segment are written onto the start plan
                        // itself, which is an element of visitPlanTodayList.
                        stVisitPlan.setNextStoreDuration(transitRouteLine.getDuration());
                        stVisitPlan.setNextStoreDistance(transitRouteLine.getDistance());
                        VisitPlanMapPresenterImpl.this.addCustomerCardOverlay(stVisitPlan, toVisitModel, isLastLine);
                    }
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null) {
                    if (drivingRouteResult.getRouteLines() != null && !drivingRouteResult.getRouteLines().isEmpty()) {
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(VisitPlanMapPresenterImpl.this.mView.getBaiduMap());
                        DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                        drivingRouteOverlay.setData(drivingRouteLine);
                        drivingRouteOverlay.setFocus(true);
                        drivingRouteOverlay.addToMap();
                        stVisitPlan.setNextStoreDuration(drivingRouteLine.getDuration());
                        stVisitPlan.setNextStoreDistance(drivingRouteLine.getDistance());
                        VisitPlanMapPresenterImpl.this.addCustomerCardOverlay(stVisitPlan, toVisitModel, isLastLine);
                    }
                }
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (walkingRouteResult != null) {
                    if (walkingRouteResult.getRouteLines() != null && !walkingRouteResult.getRouteLines().isEmpty()) {
                        WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(VisitPlanMapPresenterImpl.this.mView.getBaiduMap());
                        WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(0);
                        walkingRouteOverlay.setData(walkingRouteLine);
                        walkingRouteOverlay.setFocus(true);
                        walkingRouteOverlay.addToMap();
                        stVisitPlan.setNextStoreDuration(walkingRouteLine.getDuration());
                        stVisitPlan.setNextStoreDistance(walkingRouteLine.getDistance());
                        VisitPlanMapPresenterImpl.this.addCustomerCardOverlay(stVisitPlan, toVisitModel, isLastLine);
                    }
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                if (bikingRouteResult != null) {
                    if (bikingRouteResult.getRouteLines() != null && !bikingRouteResult.getRouteLines().isEmpty()) {
                        BikingRouteOverlay bikingRouteOverlay = new BikingRouteOverlay(VisitPlanMapPresenterImpl.this.mView.getBaiduMap());
                        BikingRouteLine bikingRouteLine = bikingRouteResult.getRouteLines().get(0);
                        bikingRouteOverlay.setData(bikingRouteLine);
                        bikingRouteOverlay.setFocus(true);
                        bikingRouteOverlay.addToMap();
                        stVisitPlan.setNextStoreDuration(bikingRouteLine.getDuration());
                        stVisitPlan.setNextStoreDistance(bikingRouteLine.getDistance());
                        VisitPlanMapPresenterImpl.this.addCustomerCardOverlay(stVisitPlan, toVisitModel, isLastLine);
                    }
                }
            }

            // Indoor and mass-transit results are never requested here, so these handlers do
            // nothing.
            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }
        });
        PlanNode fromNode = PlanNode.withLocation(new LatLng(stVisitPlan.getLatitude(), stVisitPlan.getLongitude()));
        PlanNode toNode = PlanNode.withLocation(new LatLng(toVisitModel.getLatitude(), toVisitModel.getLongitude()));
        // An unlisted mode value starts no search. The search object is still kept in the list and
        // is destroyed on the next release.
        switch (routePlanWay) {
            // walking
            case 16:
                routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(fromNode).to(toNode));
                break;
            // biking
            case 17:
                routePlanSearch.bikingSearch(new BikingRoutePlanOption().from(fromNode).to(toNode));
                break;
            // public transit, searched within the start point's city
            case 18:
                // Transit search needs a city, and the start plan's city is used for the whole
                // segment.
                routePlanSearch.transitSearch(new TransitRoutePlanOption().from(fromNode).to(toNode).city(stVisitPlan.getCity()));
                break;
            // driving
            case 19:
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(fromNode).to(toNode));
                break;
            default:
                break;
        }
    }

    /**
     * Adds the start plan's card with the flag false. Only the final segment also adds the
     * destination's card with the flag true, so for A to B to C the cards are A false, B false and
     * C true. Each card appears when its segment's result arrives.
     */
    private void addCustomerCardOverlay(VisitPlanModel stVisitPlan, VisitPlanModel toVisitModel, boolean isLastLine) {
        VisitPlanModel visitPlanModel = null;
        this.mView.addCustomerCardOverlay(stVisitPlan, false);
        if (isLastLine) {
            IVisitPlanMapView iVisitPlanMapView = this.mView;
            if (toVisitModel != null) {
                visitPlanModel = toVisitModel;
            }
            // When toVisitModel is null, null is passed through to the view.
            iVisitPlanMapView.addCustomerCardOverlay(visitPlanModel, true);
        }
    }

    private void releaseRoutePlan() {
        // Exceptions from destroy are printed, not thrown, so the list is still cleared below.
        try {
            for (RoutePlanSearch routePlanSearch : this.routePlanObjectList) {
                if (routePlanSearch != null) {
                    routePlanSearch.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing drops references to destroyed searches, so a later release does not destroy
        // them again.
        this.routePlanObjectList.clear();
    }
}
