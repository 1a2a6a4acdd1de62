/*
 * Presenter for a company details screen. init stores the company key and customer ID, then starts
 * four independent loads: company details, customer details, the dynamic view count and today's
 * tasks. Each load subscribes on the io scheduler, delivers on the main thread through RespHandler
 * callbacks, and is tracked with addDisposable. init calls mView directly, so it relies on
 * onAttach having run first. onAttach wires the view's refresh, locate and delete actions to these
 * loads and registers for bus events; onDetach undoes the registration and stops location.
 */
package com.dalvedor.android.biz.customer.company.details.presenter;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.MapUtils;
import com.dalvedor.android.biz.customer.api.event.UpdateCompanyDetailsEvent;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.customer.api.model.TaskSimple;
import com.dalvedor.android.biz.customer.company.details.model.CompanyDetails;
import com.dalvedor.android.biz.customer.company.details.model.CompanyVisitLocation;
import com.dalvedor.android.biz.customer.company.details.model.ICompanyDetailsModel;
import com.dalvedor.android.biz.customer.company.details.view.ICompanyDetailsView;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerDetail;
import com.dalvedor.android.biz.customer.kacm.details.task.model.TodayTaskData;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.event.UpdateTaskEvent;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.greendao.DalvedorUserOrganizationDao;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.model.DalvedorUserOrganization;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class CompanyDetailsPresenterImpl extends DalvedorMvpPresenter<ICompanyDetailsModel, ICompanyDetailsView> implements ICompanyDetailsPresenter {
    /**
     * Sent along with pkCompany only in the customer details request.
     */
    private int customerID;
    /**
     * Cached in onAttach; every callback below reports through it.
     */
    private ICompanyDetailsView mView;
    /**
     * Stays empty until init runs; every request except the store visit lookup is keyed by it.
     */
    private String pkCompany = "";
    /**
     * Shared across calls to getTodayTaskList; each call overwrites the same two keys instead of
     * building a new map.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    @Override
    public void init(String pkCompany, String company, int isScramble, boolean isDutyDalvedorUser, int customerID) {
        this.pkCompany = pkCompany;
        this.customerID = customerID;
        ICompanyDetailsView iCompanyDetailsView = this.mView;
        // The view is set up before any request starts, so results never reach an uninitialised
        // view.
        iCompanyDetailsView.initView(company, isScramble, isDutyDalvedorUser);
        getCompanyDetails();
        getCustomerDetailsData();
        getCustomerDynamicViewCount();
        getTodayTaskList();
    }

    /**
     * Runs only from the success branch of getCompanyDetails, so the user list follows a
     * successful details load.
     */
    private final void getCompanyUserList() {
        addDisposable(getModel().getCompanyUserList(this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<CompanyUser>>() {
            @Override
            public void onSuccess(List<CompanyUser> data) {
                mView.showCompanyUserList(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showError(e);
            }
        }));
    }

    private final void getCompanyDetails() {
        // The map step sits before observeOn, so the local database lookups in fillTaskSimpleList
        // run before the switch to the main thread.
        addDisposable(getModel().getCompanyDetails(this.pkCompany).map(details -> fillTaskSimpleList(details)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<CompanyDetails>() {
            @Override
            public void onSuccess(CompanyDetails data) {
                mView.showCompanyDetails(data);
                // If the details request fails, the user list is not requested at all.
                getCompanyUserList();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showError(e);
            }
        }));
    }

    // Fills in the avatar and the department of each task's user from the local organization tables.
    private static final CompanyDetails fillTaskSimpleList(CompanyDetails details) {
        if (details.getTaskSimpleList().isEmpty()) {
            return details;
        }
        for (TaskSimple simple : details.getTaskSimpleList()) {
            simple.setAvatar(AvatarUtils.getAvatarUrl(simple.getDalvedorUserID()));
            // A fresh query is built for each task, so the number of database queries equals the
            // number of tasks.
            QueryBuilder<DalvedorOrganization> queryBuilder = DaoManager.getInstance().getDaoSession().getDalvedorOrganizationDao().queryBuilder();
            // Joins organizations to the user-to-organization table by OrganizationID and keeps
            // only rows for this task's user.
            queryBuilder.join(DalvedorUserOrganization.class, DalvedorUserOrganizationDao.Properties.OrganizationID)
                    .where(DalvedorUserOrganizationDao.Properties.DalvedorUserID.eq(Integer.valueOf(simple.getDalvedorUserID())));
            // Keeps only organizations with status 1 that are not marked deleted.
            queryBuilder.where(DalvedorOrganizationDao.Properties.Status.eq(Integer.valueOf(1)),
                    new WhereCondition[]{DalvedorOrganizationDao.Properties.IsDeleted.eq(Integer.valueOf(0))});
            List<DalvedorOrganization> organizationList = queryBuilder.list();
            // When the user has several matching organizations, the first returned wins. When
            // there are none, the department is left unchanged.
            if (organizationList.size() > 0) {
                simple.setDepartment(organizationList.get(0).getName());
            }
        }
        return details;
    }

    /**
     * Unlike the other loads, a failure here goes to a dedicated error method on the view.
     */
    private final void getCustomerDetailsData() {
        addDisposable(getModel().getCustomerDetailsData(this.customerID, this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<KACustomerDetails>() {
            @Override
            public void onSuccess(KACustomerDetails data) {
                mView.showCustomerDetails(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showCustomerDetailsError(e);
            }
        }));
    }

    private final void getCustomerDynamicViewCount() {
        // Builds a new map on each call, unlike the shared params field used for tasks.
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pkCompany", this.pkCompany);
        addDisposable(getModel().getCustomerDetail(linkedHashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<CustomerDetail>() {
            @Override
            public void onSuccess(CustomerDetail data) {
                int viewCount = data.getViewCount();
                // Any positive count shows the dynamic entry; zero or a negative count hides it.
                if (viewCount > 0) {
                    mView.setDynamicViewVisible(true);
                } else {
                    mView.setDynamicViewVisible(false);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showToast("资料记录获取失败");
            }
        }));
    }

    /**
     * Loading is shown in onStart. It is hidden in onFail, or later by getRelateStoreInfo once a
     * location arrives, so the indicator is cleared on each path.
     */
    private final void getCurrentLocation() {
        LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onStart() {
                mView.showLoading("定位中...");
            }

            @Override
            public void onLocation(BDLocation location) {
                getRelateStoreInfo(location);
            }

            @Override
            public void onFail() {
                mView.hideLoading();
                mView.showToast("定位当前位置失败，请重新尝试");
            }
        });
    }

    private final void getRelateStoreInfo(BDLocation location) {
        // Fetches the company's visit locations, reduces them to the nearest store key, then
        // either requests that store's visit details or emits an empty placeholder.
        addDisposable(getModel().getCompanyVisitLocations(this.pkCompany).map(list -> findNearestStore(location, list)).flatMap(pkStore -> loadStoreVisitDetails(this, pkStore)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<StoreVisitDetails>() {
            @Override
            public void onSuccess(StoreVisitDetails data) {
                mView.hideLoading();
                // A result whose store key is null or empty reaches the view as null, meaning no
                // store was close enough.
                if (TextUtils.isEmpty(data.getPkRealCompanyStore())) {
                    mView.showStoreVisitDetails(null);
                } else {
                    mView.showStoreVisitDetails(data);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showToast(e.getMessage());
            }
        }));
    }

    // Returns the store of the closest visit location that is nearer than 200, or an empty string.
    private static final String findNearestStore(BDLocation location, List<CompanyVisitLocation> list) {
        String nearestStore = "";
        double nearestDistance = 200.0d;
        // Example: distances 350, 120 and 80 are visited in order. 350 is not below 200, 120
        // becomes the best, then 80 replaces it. An equal distance keeps the earlier store, and an
        // empty list returns the empty string.
        for (CompanyVisitLocation companyVisitLocation : list) {
            // The distance is in whatever unit MapUtils.calculateDistance returns, and the 200
            // threshold is compared in that same unit.
            double calculateDistance = MapUtils.calculateDistance(location.getLatitude(), location.getLongitude(), companyVisitLocation.getLatitude(), companyVisitLocation.getLongitude());
            if (calculateDistance < nearestDistance) {
                nearestStore = companyVisitLocation.getPKRealCompanyStore();
                nearestDistance = calculateDistance;
            }
        }
        return nearestStore;
    }

    // Without a nearby store an empty StoreVisitDetails is emitted instead of a request.
    private static final ObservableSource<StoreVisitDetails> loadStoreVisitDetails(CompanyDetailsPresenterImpl presenter, String pkStore) {
        // Static and takes the presenter explicitly, so the model is reached through the argument
        // rather than an implicit outer reference.
        Observable<StoreVisitDetails> observable;
        if (TextUtils.isEmpty(pkStore)) {
            observable = Observable.just(new StoreVisitDetails());
        } else {
            observable = presenter.getModel().getStoreVisitDetails(pkStore);
        }
        return observable;
    }

    /**
     * The list position is passed back on success so the view can remove that entry.
     */
    private final void deleteCompanySheet(Map<String, ? extends Object> map, int position) {
        addDisposable(getModel().deleteCompanySheet(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mView.onCompanySheetDeleted(position);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showToast(e.getMessage());
            }

            @Override
            public void onFinish() {
                // Hiding the loading indicator lives here rather than in the success and failure
                // branches.
                mView.hideLoading();
            }
        }));
    }

    private final void getTodayTaskList() {
        this.params.put("pkCompany", this.pkCompany);
        // Status 0 is sent with every task list request, so the filter is the same on each
        // refresh.
        this.params.put("status", Integer.valueOf(0));
        addDisposable(getModel().getTodayTaskList(this.params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<TodayTaskData>() {
            @Override
            public void onSuccess(TodayTaskData data) {
                mView.showTodayTaskList(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showToast(e.getMessage());
            }
        }));
    }

    /**
     * Reloading details also reloads the company user list through its success branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateCompanyDetailsEvent event) {
        getCompanyDetails();
    }

    /**
     * Only the task list is reloaded when a task changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTaskEvent(UpdateTaskEvent event) {
        getTodayTaskList();
    }

    @Override
    protected void onAttach() {
        // The view must be cached before the listener is installed, since every listener action
        // ends in callbacks that use mView.
        ICompanyDetailsView iCompanyDetailsView = (ICompanyDetailsView) getView(ICompanyDetailsView.class);
        this.mView = iCompanyDetailsView;
        iCompanyDetailsView.setEventListener(new ICompanyDetailsEventListener() {
            @Override
            public void onRefresh() {
                // A manual refresh reloads details, customer data and tasks, but not the dynamic
                // view count.
                getCompanyDetails();
                getCustomerDetailsData();
                getTodayTaskList();
            }

            @Override
            public void onLocate() {
                getCurrentLocation();
            }

            @Override
            public void onDeleteCompanySheet(Map<String, ? extends Object> params, int position) {
                deleteCompanySheet(params, position);
            }
        });
        // Bus registration happens after the listener is set, so a delivered event finds the view
        // wired up.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
        // Stops the shared location helper that onLocate may have started.
        LocationHelper.getInstance().stopLocation();
    }
}
