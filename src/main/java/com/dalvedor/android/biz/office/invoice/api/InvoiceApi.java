/*
 * Declares the invoice endpoints for Retrofit, each returning an RxJava Observable of the server's
 * Response wrapper around the payload. GET calls pass their arguments as query parameters. The
 * edit, electronic submit and e-contract check calls post a prebuilt RequestBody, so the caller
 * chooses the encoding. The endpoints cover filter data and paged listing, paper-invoice editing
 * with its companies, contracts, orders, titles and stored express data, invalidation, and the
 * electronic invoice's contracts, details, verified contact and submission.
 */
package com.dalvedor.android.biz.office.invoice.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.office.express.apply.contract.CompanyContract;
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit;
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceExpress;
import com.dalvedor.android.biz.office.invoice.electronic.contract.ElectronicInvoiceContract;
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceCompanyVerifiedInfo;
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEdit;
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter;
import com.dalvedor.android.biz.office.invoice.list.model.InvoiceList;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 发票相关接口 (the Retrofit interface behind InvoiceApiService).
 */
public interface InvoiceApi {
    @GET("api/Invoice/GetInvoiceFilterData")
    Observable<Response<InvoiceFilter>> getInvoiceFilterData();

    /**
     * Each map entry becomes one query parameter, so the caller's keys must match the server's
     * parameter names.
     */
    @GET("api/Invoice/GetInvoiceList")
    Observable<Response<InvoiceList>> getInvoiceList(@QueryMap Map<String, Object> params);

    /**
     * The body is sent as given; this interface adds no serialization of its own.
     */
    @POST("api/Invoice/EditInvoice")
    Observable<Response<Object>> editInvoice(@Body RequestBody body);

    @GET("api/Invoice/GetCompanyContractList")
    Observable<Response<List<CompanyContract>>> getCompanyContractList(@Query("pkCompany") String pkCompany, @Query("invoiceID") int invoiceID);

    @GET("api/Invoice/GetInvoiceCompanyList")
    Observable<Response<List<Customer.CustomerModel>>> getInvoiceCompanyList(@Query("dalvedorUserID") int dalvedorUserID);

    @GET("api/Invoice/GetCompanyInvoiceExpress")
    Observable<Response<InvoiceExpress>> getCompanyInvoiceExpress(@Query("pkCompany") String pkCompany);

    /**
     * Retrofit drops a query parameter whose value is null, so a null keyword sends no keyword at
     * all.
     */
    @GET("api/Invoice/GetInvoiceTitleList")
    Observable<Response<List<InvoiceTitle>>> getInvoiceTitleList(@Query("keyword") String keyword);

    @GET("api/Invoice/GetInvoiceOrderList")
    Observable<Response<List<InvoiceEdit.DalvedorOrderInvoiceModel>>> getInvoiceOrderList(@Query("pkCompany") String pkCompany);

    @GET("api/Invoice/GetInvoiceDetails")
    Observable<Response<InvoiceEdit>> getInvoiceDetails(@Query("dalvedorUserID") int dalvedorUserID, @Query("dalvedorUserOrganizationID") int dalvedorUserOrganizationID,
                                                        @Query("invoiceID") int invoiceID, @Query("invoiceOrderType") int invoiceOrderType);

    /**
     * Though this is a POST, it carries no body: the user, status name and invoice id all travel
     * in the query string.
     */
    @POST("api/Invoice/InvalidInvoice")
    Observable<Response<Object>> invalidInvoice(@Query("dalvedorUserID") int dalvedorUserID, @Query("invoiceStatusName") String invoiceStatusName, @Query("invoiceID") int invoiceID);

    /**
     * The drawing type is sent along with the company and invoice id; the contract selector
     * forwards all three from its intent.
     */
    @GET("api/Invoice/GetInvoiceContract")
    Observable<Response<List<ElectronicInvoiceContract>>> getInvoiceContract(@Query("pkCompany") String pkCompany, @Query("invoiceID") int invoiceID, @Query("invoiceDrawType") int invoiceDrawType);

    @GET("api/Invoice/GetElectronicInvoiceDetails")
    Observable<Response<ElectronicInvoiceEdit>> getElectronicInvoiceDetails(@Query("invoiceID") int invoiceID);

    @POST("api/Invoice/SubmitElectronicInvoiceData")
    Observable<Response<Object>> submitElectronicInvoiceData(@Body RequestBody body);

    @GET("api/Invoice/GetVerifiedInfo")
    Observable<Response<ElectronicInvoiceCompanyVerifiedInfo>> getVerifiedInfo(@Query("pkCompany") String pkCompany);

    /**
     * The electronic invoice presenter submits only when this Boolean comes back true.
     */
    @POST("api/Invoice/CheckSelectedEContracts")
    Observable<Response<Boolean>> checkSelectedEContracts(@Body RequestBody body);

    /**
     * The contract record ids travel as one string parameter, not as a repeated query key.
     */
    @GET("api/Invoice/GetInvoiceOrderDatasByEContract")
    Observable<Response<List<InvoiceEdit.DalvedorOrderInvoiceModel>>> getInvoiceOrderDatasByEContract(@Query("eContractRecordIDs") String eContractRecordIDs, @Query("invoiceID") int invoiceID);
}
