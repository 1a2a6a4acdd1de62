/*
 * Loads a company's member info, business order list and Douyin data, and posts each result into
 * its own LiveData for the screen to observe. Both mContext and pkCompany must be set before any
 * load method runs, because the getters throw when either one is unset. Each load builds the API
 * call for the company key, runs it on the io scheduler and delivers the result on the main
 * thread. Failures show the error message as a toast. After a failure the member and order data
 * are set to null, while the Douyin data keeps its last value.
 */
package com.dalvedor.android.biz.customer.company.business.member;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.business.member.model.BusinessOrderModel;
import com.dalvedor.android.biz.customer.company.business.member.model.DouyinDataModel;
import com.dalvedor.android.biz.customer.company.business.member.model.MemberDataModel;
import com.hjq.toast.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MemberViewModel
  extends ViewModel
{
  /**
   * Public but read through getMContext, which enforces that it has been set.
   */
  public Context mContext;
  private MutableLiveData<MemberDataModel>  memberData = new MutableLiveData<>();
  private MutableLiveData<List<BusinessOrderModel> > businessData = new MutableLiveData<>();
  private MutableLiveData<DouyinDataModel> douyinData = new MutableLiveData<>();
  
  public String pkCompany;
  
  /**
   * Throws instead of returning null when no context was set, so a load called too early fails
   * here before any request starts.
   */
  public final Context getMContext() {
    Context context = mContext;
    if (context == null) {
      // lateinit property read before it was set
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
    }
    return context;
  }
  
  public final void setMContext(Context context) {
    mContext = context;
  }
  
  public final void setPkCompany(String pkCompany) {
    this.pkCompany = pkCompany;
  }
  
  public final String getPkCompany() {
    String company = pkCompany;
    if (company == null) {
      // lateinit property read before it was set
      Intrinsics.throwUninitializedPropertyAccessException("pkCompany");
    }
    return company;
  }
  
  /**
   * Replaces the whole LiveData object. Observers still attached to the old one miss later
   * results, because callbacks post to whichever object the getter returns when they run.
   */
  public final void setMemberData(MutableLiveData<MemberDataModel> memberData) {
    this.memberData = memberData;
  }
  
  public final MutableLiveData<MemberDataModel> getMemberData() {
    return memberData;
  }
  
  public final void setBusinessData(MutableLiveData<List<BusinessOrderModel> > businessData) {
    this.businessData = businessData;
  }
  
  public final MutableLiveData<List<BusinessOrderModel> > getBusinessData() {
    return businessData;
  }
  
  public final void setDouyinData(MutableLiveData<DouyinDataModel> douyinData) {
    this.douyinData = douyinData;
  }
  
  public final MutableLiveData<DouyinDataModel> getDouyinData() {
    return douyinData;
  }
  
  public final void loadMemberData() {
    // The result is observed on the main thread because LiveData.setValue must be called there.
    CompanyApiService.Companion.getInstance(getMContext()).getMemberInfo(getPkCompany()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RespHandler<MemberDataModel>() {
      @Override
      public void onSuccess(MemberDataModel data) {
        MemberViewModel.this.getMemberData().setValue(data);
      }

      @Override
      public void onFailure(ApiException e) {
        ToastUtils.show((CharSequence) e.getMessage());
        // Posting null lets observers clear the screen, so they must accept a null value.
        MemberViewModel.this.getMemberData().setValue(null);
      }
    });
  }
  
  public final void loadBusinessOrders() {
    CompanyApiService.Companion.getInstance(getMContext()).getOrderList(getPkCompany()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RespHandler<List<BusinessOrderModel>>() {
      @Override
      public void onSuccess(List<BusinessOrderModel> data) {
        MemberViewModel.this.getBusinessData().setValue(data);
      }

      @Override
      public void onFailure(ApiException e) {
        ToastUtils.show((CharSequence) e.getMessage());
        // A failed load leaves null instead of the previous list, so observers must treat null as
        // no orders.
        MemberViewModel.this.getBusinessData().setValue(null);
      }
    });
  }
  /**
   * Unlike the other two loads, a failure here leaves the previous Douyin value in place.
   */
  public final void loadDouyinData() {
    CompanyApiService.Companion.getInstance(getMContext()).getDouyinData(getPkCompany()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RespHandler<DouyinDataModel>() {
      @Override
      public void onSuccess(DouyinDataModel data) {
        MemberViewModel.this.getDouyinData().setValue(data);
      }

      @Override
      public void onFailure(ApiException e) {
        // The only reaction to a failure is the toast.
        ToastUtils.show((CharSequence) e.getMessage());
      }
    });
  }
}
