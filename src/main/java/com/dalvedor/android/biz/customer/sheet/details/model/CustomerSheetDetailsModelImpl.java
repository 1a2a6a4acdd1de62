/*
 * Supplies the customer-sheet details screen with its data: a fixed list of sort options built
 * locally, and remote operations that each pass a parameter map to the customer-sheet API service
 * and return its Observable unchanged. No state is kept between calls, and the service instance is
 * fetched through the application context on every call.
 */
package com.dalvedor.android.biz.customer.sheet.details.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.sheet.api.CustomerSheetApiService;
import com.dalvedor.android.biz.widget.select.model.Options;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户列表详情接口实现类
 */
public final class CustomerSheetDetailsModelImpl extends DalvedorMvpModel implements ICustomerSheetDetailsModel {

  @Override
  public List<Options> getTimeFilterList() {
    // A new list is built on each call, so callers may change it freely. The integer codes run 0
    // to 4 in display order: 0 is the system default, and each later pair gives ascending then
    // descending order for one expiry time.
    List<Options> optionsList = new ArrayList<>();
    optionsList.add(new Options("系统排序", 0));
    optionsList.add(new Options("采集到期时间顺序", 1));
    optionsList.add(new Options("采集到期时间倒序", 2));
    optionsList.add(new Options("微站到期时间顺序", 3));
    optionsList.add(new Options("微站到期时间倒序", 4));
    return optionsList;
  }

  @Override public Observable<CustomerSheetDetails> getSheetDetails(
      Map<String, ?> params) {
    // The caller's params map is passed through as is, and nothing is checked here. Its keys and
    // value types are whatever the service endpoint expects.
    return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .getSheetDetails(params);
  }

  @Override public Observable<Object> addCompanies(Map<String, ?> params) {
    return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .addCompanies(params);
  }

  @Override public Observable<Object> cancelStickCompany(Map<String, ?> params) {
    return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .cancelStickCompany(params);
  }

  @Override public Observable<Object> deleteCompany(Map<String, ?> params) {
    // Forwards to deleteCompanySheet, the one method whose service call has a different name from
    // its own.
    return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .deleteCompanySheet(params);
  }

  @Override public Observable<Object> stickCompany(Map<String, ?> params) {
    return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .stickCompany(params);
  }

  @Override public Observable<Object> updateCustomerSheetCompanyTag(Map<String, ?> params) {
    return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .updateCustomerSheetCompanyTag(params);
  }

  @Override public Observable<List<CustomerSheetTags>> getCustomerSheetTags() {
    return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext())
        .getCustomerSheetTags();
  }
}
