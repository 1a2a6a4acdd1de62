/*
 * Gives callers Observables of payload values rather than Response wrappers. Each public method
 * calls the matching OrderApi endpoint and flatMaps the result through toObservable, which it
 * inherits from ResponseAdapter, so the emitted type is the Response's payload type. Methods that
 * take a Map<String, Object> first turn it into a request body with the inherited toRequestBody.
 * getInstance hands out one shared repository built on DalvedorClient's default client.
 * createInstance builds a separate repository against a given base URL and leaves the shared one
 * untouched.
 */
package com.dalvedor.android.biz.office.order.v1.api;

import android.content.Context;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.ActivityType;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.BusinessStatus;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.CompanyStaff;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Coupon;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionPersonal;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionStore;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MicroStationStore;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.PackageBusinessStatus;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.SubmitTraining;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia.model.CourseAlbumAmount;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia.model.CourseAlbumsUsers;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount.MicroStationSmallProgramUser;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom.model.PackageClue;
import com.dalvedor.android.biz.today.api.model.ApproveSource;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Holds no state besides the api proxy. The private constructor means instances come only from the
 * two static factories.
 */
public class OrderRepository extends ResponseAdapter {
    /**
     * Set once by getInstance and never cleared in this class, so it lasts as long as the class
     * stays loaded.
     */
    private static OrderRepository instance;

    /**
     * synchronized so that concurrent first calls build only one instance. Only the context from
     * the first call reaches DalvedorClient; later contexts are ignored, and the shared instance
     * keeps that first client.
     */
    public static synchronized OrderRepository getInstance(Context context) {
        if (instance == null) {
            // The Retrofit proxy is created once here and reused by every later getInstance
            // caller.
            instance = new OrderRepository(DalvedorClient.getInstance(context).getClient().create(OrderApi.class));
        }
        return instance;
    }

    /**
     * Every call returns a new repository that is not stored in instance, so getInstance callers
     * are unaffected. The caller must keep the returned object to reuse it.
     */
    public static synchronized OrderRepository createInstance(Context context, String baseUrl) {
        return new OrderRepository(DalvedorClient.getInstance(context, baseUrl).getClient().create(OrderApi.class));
    }

    private final OrderApi api;

    private OrderRepository(OrderApi api) {
        this.api = api;
    }

    /**
     * params go out as form-encoded fields, one per map entry, and the emitted String is the
     * response payload.
     */
    public Observable<String> addOrderTask(Map<String, String> params) {
        return api.addOrderTask(params).flatMap(this::toObservable);
    }

    public Observable<BusinessStatus> getCompanyWebsiteStatus(String PKCompany) {
        return api.getCompanyWebsiteStatus(PKCompany).flatMap(this::toObservable);
    }

    public Observable<BusinessStatus> getCompanyWebsiteStatusV2(String PKCompany) {
        return api.getCompanyWebsiteStatusV2(PKCompany).flatMap(this::toObservable);
    }

    public Observable<List<HousingCollectionPersonal>> getUserVipHouseBusinessStatus(String PKCompany) {
        return api.getUserVipHouseBusinessStatus(PKCompany).flatMap(this::toObservable);
    }

    public Observable<List<HousingCollectionStore>> getCompanyDepartmentVipHouseBusinessStatus(String PKCompany) {
        return api.getCompanyDepartmentVipHouseBusinessStatus(PKCompany).flatMap(this::toObservable);
    }

    public Observable<String> getCompanyVipHouseBusinessStatus(String PKCompany) {
        return api.getCompanyVipHouseBusinessStatus(PKCompany).flatMap(this::toObservable);
    }

    public Observable<List<MicroStationStore>> getWeizhanMiniProgramBusinessStatus(String PKCompany) {
        return api.getWeizhanMiniProgramBusinessStatus(PKCompany).flatMap(this::toObservable);
    }

    /**
     * Type is forwarded unchanged as the Type query parameter; the New variant further down takes
     * no type.
     */
    public Observable<List<MobileDalvedorPersonal>> getMobileUserBusinessStatus(String PKCompany,int Type) {
        return api.getMobileUserBusinessStatus(PKCompany,Type).flatMap(this::toObservable);
    }

    public Observable<BusinessStatus> getPartnerBusinessStatus(String PKCompany) {
        return api.getPartnerBusinessStatus(PKCompany).flatMap(this::toObservable);
    }

    public Observable<String> getVRBusinessStatus(String PKCompany) {
        return api.getVRBusinessStatus(PKCompany).flatMap(this::toObservable);
    }

    public Observable<List<ActivityType>> getActivityTypeList() {
        return api.getActivityTypeList().flatMap(this::toObservable);
    }

    public Observable<List<CompanyStaff>> getStaffList(String PKCompany) {
        return api.getStaffList(PKCompany).flatMap(this::toObservable);
    }

    /**
     * Unlike addOrderTask, the map may hold non-string values; toRequestBody turns the whole map
     * into one body.
     */
    public Observable<SubmitTraining> submitTrainingRecord(Map<String, Object> params) {
        return api.submitTrainingRecord(toRequestBody(params)).flatMap(this::toObservable);
    }

    /**
     * hasPermission is always sent as true, so callers cannot ask for the other case through this
     * method.
     */
    public Observable<List<Coupon>> getDiscountTickets(String pkCompany) {
        return api.getDiscountTickets(pkCompany,true).flatMap(this::toObservable);
    }

    /**
     * A POST with a map body; the emitted list is the payload of payment method strings.
     */
    public Observable<List<String>> getPaymentMethods(Map<String, Object> params) {
        return api.getPaymentMethods(toRequestBody(params)).flatMap(this::toObservable);
    }

    public Observable<Object> setPaymentMethod(Map<String, Object> params) {
        return api.setPaymentMethod(toRequestBody(params)).flatMap(this::toObservable);
    }

    public Observable<PackageBusinessStatus> getMobileMealBusinessStatus(String PKCompany) {
        return api.getMobileMealBusinessStatus(PKCompany).flatMap(this::toObservable);
    }

    public Observable<PackageBusinessStatus> getWeizhanMealBusinessStatus(String PKCompany) {
        return api.getWeizhanMealBusinessStatus(PKCompany).flatMap(this::toObservable);
    }

    /**
     * RecentDay is passed through as a query parameter; no range is checked here.
     */
    public Observable<Integer> getCompanyUserCount(String PKCompany, int RecentDay) {
        return api.getCompanyUserCount(PKCompany, RecentDay).flatMap(this::toObservable);
    }

    public Observable<List<MobileDalvedorPersonal>> getMobileUserBusinessStatusNew(String PKCompany) {
        return api.getMobileUserBusinessStatusNew(PKCompany).flatMap(this::toObservable);
    }

    public Observable<List<MicroStationSmallProgramUser>> getWeizhanUserBusinessStatusNew(String PKCompany) {
        return api.getWeizhanUserBusinessStatusNew(PKCompany).flatMap(this::toObservable);
    }

    /**
     * The argument is sent as clueMealRecordID.
     */
    public Observable<PackageClue> getClueMealDetail(int clueMealRecordID) {
        return api.getClueMealDetail(clueMealRecordID).flatMap(this::toObservable);
    }

    public Observable<CourseAlbumAmount> getCourseAlbumAmount(String courseAlbumTitle) {
        return api.getCourseAlbumAmount(courseAlbumTitle).flatMap(this::toObservable);
    }

    public Observable<List<CourseAlbumsUsers>> getCourseAlbumsUsers(String pkCompany,String courseAlbumTitle) {
        return api.getCourseAlbumsUsers(pkCompany,courseAlbumTitle).flatMap(this::toObservable);
    }

    /**
     * Emits the Integer payload as it comes; no value is interpreted here.
     */
    public Observable<Integer> getSpecialTaskStatus(String  pkCompany) {
        return api.getSpecialTaskStatus(pkCompany).flatMap(this::toObservable);
    }
    /**
     * Emits an untyped Object because OrderApi declares this payload as Object; relateApprove
     * below works the same way.
     */
    public Observable<Object> saveApprove(Map<String, Object> params) {
        return api.saveApprove(toRequestBody(params)).flatMap(this::toObservable);
    }

    /**
     * approveRecordID is sent as a query parameter, and the ApproveSource payload is emitted.
     */
    public Observable<ApproveSource> getApproveSourceData(int approveRecordID) {
        return api.getApproveSourceData(approveRecordID).flatMap(this::toObservable);
    }

    public Observable<Object> relateApprove(Map<String, Object> params) {
        return api.relateApprove(toRequestBody(params)).flatMap(this::toObservable);
    }

}
