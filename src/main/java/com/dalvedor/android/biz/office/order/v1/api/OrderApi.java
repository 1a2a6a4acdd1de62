/*
 * Retrofit service declaring the order, package-status, training, payment and approval endpoints.
 * Every method returns an RxJava Observable of a Response that wraps the payload type.
 * OrderRepository turns these into Observables of the payload alone. Paths have no leading slash,
 * so Retrofit resolves each one against the path of the base URL of the client that created the
 * proxy; OrderRepository's createInstance can point the same paths at another base URL. Query and
 * form keys are sent exactly as spelled, so casing such as PKCompany versus pkCompany differs per
 * endpoint and has to stay as written.
 */
package com.dalvedor.android.biz.office.order.v1.api;

import com.dalvedor.android.base.http.resp.Response;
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

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Three request styles appear here. addOrderTask sends a form-encoded body built from a string map
 * via FieldMap. submitTrainingRecord, getPaymentMethods, setPaymentMethod, saveApprove and
 * relateApprove take a prebuilt RequestBody, which the repository builds from a map with
 * toRequestBody. Every other call sends only query parameters, if it has any. Retrofit leaves out
 * a query parameter whose value is null, so a null Boolean passed to getDiscountTickets omits
 * hasPermission entirely. With Retrofit's RxJava adapter, a request is issued only when the
 * returned Observable is subscribed, and each new subscription issues it again.
 */
public interface OrderApi {
    //获取活动类型列表
    @GET("api/FanxunPeople/GetActivityTypeList")
    Observable<Response<List<ActivityType>>> getActivityTypeList();

    //添加订单任务
    @FormUrlEncoded
    @POST("Common/AddDalvedorOrderTask")
    Observable<Response<String>> addOrderTask(@FieldMap Map<String, String> params);

    //获取营销官网状态
    @GET("api/FanxunPeople/GetCompanyWebsiteStatus")
    Observable<Response<BusinessStatus>> getCompanyWebsiteStatus(@Query("PKCompany") String pKCompany);

    //获取移动展厅状态
    @GET("api/FanxunPeople/GetMobileUserBusinessStatus")
    Observable<Response<List<MobileDalvedorPersonal>>> getMobileUserBusinessStatus(@Query("PKCompany") String pKCompany,@Query("Type") int type);

    // 获取代金券信息
    @GET("Ticket/GetDiscountTickets")
    Observable<Response<List<Coupon>>> getDiscountTickets(@Query("pkCompany") String pkCompany, @Query("hasPermission") Boolean hasPermission);

    /**
     * 获取课程专辑用户
     * @param pKCompany 公司PK
     * @param courseAlbumTitle 专辑标题
     * @return 用户列表
     */
    @GET("api/fanxunPeople/getCourseAlbumsUsers")
    Observable<Response<List<CourseAlbumsUsers>>> getCourseAlbumsUsers(@Query("pkCompany") String pKCompany,
                                                                       @Query("courseAlbumTitle") String courseAlbumTitle
    );


    /**
     * 提交培训记录
     */
    @POST("courseTraining/submitTrainingRecord")
    Observable<Response<SubmitTraining>> submitTrainingRecord(@Body RequestBody body);

    //获取审批来源数据
    @GET("api/approveManage/getApproveSourceData")
    Observable<Response<ApproveSource>> getApproveSourceData(@Query("approveRecordID") int approveRecordID);

    //获取营销官网状态
    @GET("api/FanxunPeople/GetCompanyWebsiteStatusV2")
    Observable<Response<BusinessStatus>> getCompanyWebsiteStatusV2(@Query("PKCompany") String pKCompany);

    //获取企业用户数量
    @GET("api/fanxunPeople/getCompanyUserCount")
    Observable<Response<Integer>> getCompanyUserCount(@Query("PKCompany") String pKCompany, @Query("RecentDay") int RecentDay);

    //获取支付方式
    @POST("api/DalvedorOrderTask/GetPaymentMethods")
    Observable<Response<List<String>>> getPaymentMethods(@Body RequestBody body);

    //获取用户VIP房源服务状态
    @GET("api/FanxunPeople/GetUserVipHouseBusinessStatus")
    Observable<Response<List<HousingCollectionPersonal>>> getUserVipHouseBusinessStatus(@Query("PKCompany") String pKCompany);

    //设置已选择支付方式
    @POST("api/DalvedorOrderTask/SetPaymentMethod")
    Observable<Response<Object>> setPaymentMethod(@Body RequestBody body);

    //获取营业部VIP房源服务状态
    @GET("api/FanxunPeople/GetCompanyDepartmentVipHouseBusinessStatus")
    Observable<Response<List<HousingCollectionStore>>> getCompanyDepartmentVipHouseBusinessStatus(@Query("PKCompany") String pKCompany);

    //保存审批
    @POST("api/approveManage/saveApprove")
    Observable<Response<Object>> saveApprove(@Body RequestBody body);

    //获取企业VIP房源服务状态
    @GET("api/FanxunPeople/GetCompanyVipHouseBusinessStatus")
    Observable<Response<String>> getCompanyVipHouseBusinessStatus(@Query("PKCompany") String pKCompany);

    //关联审批
    @POST("api/approveManage/RelateApprove")
    Observable<Response<Object>> relateApprove(@Body RequestBody body);

    //获取微站小程序服务状态
    @GET("api/FanxunPeople/GetWeizhanMiniProgramBusinessStatus")
    Observable<Response<List<MicroStationStore>>> getWeizhanMiniProgramBusinessStatus(@Query("PKCompany") String pKCompany);

    //获取合作商服务状态
    @GET("api/FanxunPeople/GetPartnerBusinessStatus")
    Observable<Response<BusinessStatus>> getPartnerBusinessStatus(@Query("PKCompany") String pKCompany);

    //获取VR全景状态
    @GET("api/FanxunPeople/GetVRBusinessStatus")
    Observable<Response<String>> getVRBusinessStatus(@Query("PKCompany") String pKCompany);

    //获取雇员列表
    @GET("courseTraining/getStaffList")
    Observable<Response<List<CompanyStaff>>> getStaffList(@Query("pkCompany") String pKCompany);

    //获取移动展厅套餐状态
    @GET("api/FanxunPeople/getMobileMealBusinessStatus")
    Observable<Response<PackageBusinessStatus>> getMobileMealBusinessStatus(@Query("PKCompany") String pKCompany);

    //获取微站套餐状态
    @GET("api/FanxunPeople/getWeizhanMealBusinessStatus")
    Observable<Response<PackageBusinessStatus>> getWeizhanMealBusinessStatus(@Query("PKCompany") String pKCompany);

    //获取移动展厅用户状态
    @GET("api/FanxunPeople/getMobileUserBusinessStatusNew")
    Observable<Response<List<MobileDalvedorPersonal>>> getMobileUserBusinessStatusNew(@Query("PKCompany") String pKCompany);

    //获取微站用户状态
    @GET("api/FanxunPeople/getWeizhanUserBusinessStatusNew")
    Observable<Response<List<MicroStationSmallProgramUser>>> getWeizhanUserBusinessStatusNew(@Query("PKCompany") String pKCompany);

    @GET("api/fanxunPeople/getClueMealDetail")
    Observable<Response<PackageClue>> getClueMealDetail(@Query("clueMealRecordID") int recordType);
    /**
     * 获取专辑金额
     * @return 获取专辑金额
     */
    @GET("api/fanxunPeople/getCourseAlbumAmount")
    Observable<Response<CourseAlbumAmount>> getCourseAlbumAmount(@Query("courseAlbumTitle") String courseAlbumTitle);
    /**
     *  获取专项任务状态
     */
    @GET("api/fanxunPeople/getSpecialTaskStatus")
    Observable<Response<Integer>> getSpecialTaskStatus(@Query("pkCompany") String pkCompany);

}
