/*
 * Presenter for a paged list of company visit plans that, after each successful load, asks the
 * Baidu map search for a biking route to the first plan not yet visited. The view triggers page
 * fetches through an event listener set in onAttach, and fetch results come back on the main
 * thread. A request sequence number from the view lets replies to outdated requests be dropped.
 * Route searches created along the way are kept in a list so onDetach can destroy them.
 */
package com.dalvedor.android.biz.today.visitplan.plan.list.event;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanListModel;
import com.dalvedor.android.biz.today.visitplan.plan.list.view.IVisitPlanListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VisitPlanListPresenterImpl extends DalvedorMvpPresenter<VisitPlanListModel, IVisitPlanListView> implements IVisitPlanListPresenter {
    private IVisitPlanListView mView;
    /**
     * True once a route pair has been found for the current list, so later pages skip the route
     * lookup until page 1 clears it again.
     */
    private boolean nextStoreDistanceDurationFlag;
    /**
     * Holds every RoutePlanSearch created so releaseRoutePlan can destroy it.
     */
    private List<RoutePlanSearch> routePlanObjectList = new ArrayList();

    @Override
    protected void onAttach() {
        MvpView view = getView(IVisitPlanListView.class);
        this.mView = (IVisitPlanListView) view;
        IVisitPlanListView iVisitPlanListView = this.mView;
        // Page requests from the view reach getCompanyVisitPlanList through this listener, so it
        // must be set before refresh below starts the first load.
        iVisitPlanListView.setModel(new IVisitPlanListEventListener() {
            @Override
            public void fetchCompanyVisitPlanListEvent(String date, int page) {
                VisitPlanListPresenterImpl.this.getCompanyVisitPlanList(date, page);
            }
        });
        refresh();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Destroys any route search still pending so its callback does not reach a detached view.
        releaseRoutePlan();
    }

    @Override
    public void refresh() {
        IVisitPlanListView iVisitPlanListView = this.mView;
        iVisitPlanListView.refresh();
    }

    private final void getCompanyVisitPlanList(String date, int pageIndex) {
        // A first-page load starts a new list, so the route pair must be searched again.
        if (pageIndex == 1) {
            this.nextStoreDistanceDurationFlag = false;
        }
        // Captures the view's current sequence; if the view issues another request before this one
        // answers, the numbers differ and the callbacks below do nothing.
        final int seq = this.mView.getRequestSeq();
        // The model call runs on the io scheduler, while results are handled on the Android main
        // thread where the view may be touched.
        addDisposable(getModel().getCompanyVisitPlanList(date, pageIndex).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<VisitPlan>() {
            @Override
            public void onSuccess(VisitPlan data) {
                if (seq != VisitPlanListPresenterImpl.this.mView.getRequestSeq()) return;
                IVisitPlanListView iVisitPlanListView;
                iVisitPlanListView = VisitPlanListPresenterImpl.this.mView;
                iVisitPlanListView.setData(data);
                // The route lookup runs only after setData, so the plan it updates is already
                // shown.
                VisitPlanListPresenterImpl.this.calculationNextStoreDistanceDuration(data.getList());
            }

            @Override
            public void onFailure(ApiException e) {
                if (seq != VisitPlanListPresenterImpl.this.mView.getRequestSeq()) return;
                IVisitPlanListView iVisitPlanListView;
                iVisitPlanListView = VisitPlanListPresenterImpl.this.mView;
                iVisitPlanListView.onFailure(e);
            }
        }));
    }

    // Finds the first plan whose following plan is not visited yet and computes the biking route between the two.
    private final void calculationNextStoreDistanceDuration(List<VisitPlan.VisitPlanModel> list) {
        VisitPlan.VisitPlanModel nextPlan = null;
        // With fewer than two plans there is no following plan to route to.
        if (this.nextStoreDistanceDurationFlag || list.size() < 2) {
            return;
        }
        // Destroys searches left from an earlier lookup before starting a new one.
        releaseRoutePlan();
        // Holder for the start plan, read later by the route callback.
        final Ref.ObjectRef<VisitPlan.VisitPlanModel> currentPlan = new Ref.ObjectRef<>();
        int index = 0;
        Iterator<VisitPlan.VisitPlanModel> iterator = list.iterator();
        while (true) {
            if (iterator.hasNext()) {
                int nextIndex = index + 1;
                VisitPlan.VisitPlanModel plan = iterator.next();
                // The last plan has no following plan, so the scan ends without a match. For visit
                // statuses [1, 1, 1], no pair is found and no search starts.
                if (index == list.size() - 1) {
                    nextPlan = null;
                    break;
                }
                VisitPlan.VisitPlanModel following = list.get(nextIndex);
                // A visit status of 0 marks the following plan as the target. For statuses [1, 1,
                // 0], index 0 is passed over, and index 1 gives currentPlan as plan 1 and nextPlan
                // as plan 2.
                if (following.getVisitStatus() == 0) {
                    currentPlan.element = plan;
                    // Set only when a pair is found, so a list with no match leaves the next call
                    // free to try again.
                    this.nextStoreDistanceDurationFlag = true;
                    nextPlan = following;
                    break;
                }
                index = nextIndex;
            } else {
                break;
            }
        }
        // Both plans are set together in the branch above, so this fails only when no pair was
        // found.
        if (currentPlan.element != null && nextPlan != null) {
            RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
            this.routePlanObjectList.add(routePlanSearch);
            routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                // Only biking searches are started here, so the other result callbacks are left
                // empty.
                @Override
                public void onGetTransitRouteResult(TransitRouteResult result) {
                }

                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                }

                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult result) {
                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult result) {
                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult result) {
                    IVisitPlanListView iVisitPlanListView;
                    // A null result or an empty route list leaves the plan and the view unchanged.
                    if (result != null) {
                        List<BikingRouteLine> routeLines = result.getRouteLines();
                        boolean hasRoute = false;
                        if (routeLines != null && !routeLines.isEmpty()) {
                            hasRoute = true;
                        }
                        if (hasRoute) {
                            // Only the first route line is used; its duration and distance are
                            // stored on the start plan, and the view then redraws that plan.
                            BikingRouteLine bikingRouteLine = result.getRouteLines().get(0);
                            currentPlan.element.setNextStoreDuration(bikingRouteLine.getDuration());
                            currentPlan.element.setNextStoreDistance(bikingRouteLine.getDistance());
                            iVisitPlanListView = VisitPlanListPresenterImpl.this.mView;
                            iVisitPlanListView.updateNextStoreDistanceDuration(currentPlan.element);
                        }
                    }
                }
            });
            // The route runs from the start plan's coordinates to the following plan's
            // coordinates.
            PlanNode fromNode = PlanNode.withLocation(new LatLng(currentPlan.element.getLatitude(), currentPlan.element.getLongitude()));
            PlanNode toNode = PlanNode.withLocation(new LatLng(nextPlan.getLatitude(), nextPlan.getLongitude()));
            routePlanSearch.bikingSearch(new BikingRoutePlanOption().from(fromNode).to(toNode));
        }
    }

    /**
     * Destroys each stored search; any exception from destroy is caught and printed so detaching
     * goes on.
     */
    private final void releaseRoutePlan() {
        try {
            for (RoutePlanSearch routePlanSearch : this.routePlanObjectList) {
                if (routePlanSearch != null) {
                    routePlanSearch.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
