/*
 * Shows the extra information for one approval record's order: the company's location, business
 * status and activity figures, plus the order's price breakdown. The record id arrives as an int
 * extra written by Companion.createIntent. initData reads it and calls getApproveOrderData, which
 * fetches on the io scheduler, delivers on the main thread and is bound to the activity until
 * DESTROY. On success handelApproveOrderData fills the views, keeps pkCompany and company for the
 * company-name tap, and hides the loading view. On failure the loading view switches to its error
 * state, and tapping it fetches again.
 */
package com.dalvedor.android.biz.today.approve.details.extra.order.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.api.model.OrderPackageID;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.approve.api.ApproveApiService;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;

import java.util.Arrays;

public final class ApproveOrderExtraInformationActivity extends BizActivity {
   /**
    * Companion.createIntent writes the record id under this key and initData reads it back, so
    * both must use this same constant.
    */
   private static final String EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID";
   public static final ApproveOrderExtraInformationActivity.Companion Companion = new ApproveOrderExtraInformationActivity.Companion();
   /** For Kotlin callers (ApproveDetailsViewImpl). */
   public static Intent createIntent(Context context, int approveRecordID) {
       return Companion.createIntent(context, approveRecordID);
   }
   /**
    * getIntExtra falls back to 0 when the extra is absent, so a launch without the id requests
    * record 0.
    */
   private int approveRecordID;
   /**
    * pkCompany and company start as empty strings, so a tap on the company name before data
    * arrives passes "" rather than null to the company details screen.
    */
   private String pkCompany = "";
   private String company = "";

   /**
    * Called from initData and from the loading view's retry listener. Each call subscribes a new
    * request, and binding to DESTROY ends the subscription with the activity, so the callbacks
    * don't reach its views afterwards.
    */
   private void getApproveOrderData() {
      ApproveApiService.Companion.getInstance(this.getMContext()).getApproveOrderData(this.approveRecordID)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .compose((ObservableTransformer) this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
              .subscribe((Observer) (new RespHandler<ApproveOrder>() {
         @Override
         public void onSuccess(ApproveOrder data) {
            ApproveOrderExtraInformationActivity.this.handelApproveOrderData(data);
         }

         @Override
         public void onFailure(RespException e) {
            ApproveOrderExtraInformationActivity.this.handleFailureData(e);
         }
      }));
   }

   /**
    * Runs on the main thread because observeOn(mainThread) comes before subscribe, which is
    * required since every step here touches views.
    */
   private void handelApproveOrderData(ApproveOrder data) {
      this.pkCompany = data.getPkCompany();
      this.company = data.getCompany();
      ((AppCompatTextView)this.findViewById(R.id.mTvCity)).setText(String.format("[%s-%s]", Arrays.copyOf(new Object[]{data.getCity(), data.getDistrict()}, 2)));
      AppCompatTextView textView = (AppCompatTextView)this.findViewById(R.id.mTvCompany);
      textView.setText(data.getCompany());
      CompanyBusinessView businessView = (CompanyBusinessView)this.findViewById(R.id.mViewCompanyBusiness);
      businessView.setCompanyBusinessStatus(data.getBusinessStatus());
      textView = (AppCompatTextView)this.findViewById(R.id.mTvRegisterTime);
      textView.setText(DateUtils.formatDate(data.getRegistTime(), DateUtils.DATE_FORMAT));
      textView = (AppCompatTextView)this.findViewById(R.id.mTvOnlineTime);
      CharSequence onlineTime;
      // The last online time is optional, and an empty value leaves the field blank instead of
      // being passed to formatDate.
      if (!DateUtils.isEmpty((CharSequence)data.getLastOnlineTime())) {
         onlineTime = (CharSequence)DateUtils.formatDate(data.getLastOnlineTime(), DateUtils.DATE_FORMAT);
      } else {
         onlineTime = (CharSequence)"";
      }

      textView.setText(onlineTime);
      ((AppCompatTextView)this.findViewById(R.id.mTvStoreCount)).setText(String.valueOf(data.getDepartmentCount()));
      ((AppCompatTextView)this.findViewById(R.id.mTvMAU)).setText(String.valueOf(data.getMonthActiveCount()));
      ((AppCompatTextView)this.findViewById(R.id.mTvGrandTotalGMV)).setText(DecimalUtils.formatDecimal(data.getTotalGMV(), 2));
      ((AppCompatTextView)this.findViewById(R.id.mTvYearGMV)).setText(DecimalUtils.formatDecimal(data.getCurrentYearGMV(), 2));
      // The open duration and order user count are filled and shown only when OrderPackageID
      // reports the package id as a package. Otherwise their whole group is hidden.
      if (OrderPackageID.instance.isPackage(data.getPackageID())) {
         ((AppCompatTextView)this.findViewById(R.id.mTvOrderUserCount)).setText(String.valueOf(data.getOrderUserCount()));
         ((AppCompatTextView)this.findViewById(R.id.mTvOpenDuration)).setText(data.getOpenDuration());
         ((Group)this.findViewById(R.id.mGroupOpenDurationAndOrderUserCount)).setVisibility(View.VISIBLE);
      } else {
         ((Group)this.findViewById(R.id.mGroupOpenDurationAndOrderUserCount)).setVisibility(View.GONE);
      }

      ((AppCompatTextView)this.findViewById(R.id.mTvOpenBusiness)).setText(data.getOpenBusiness());
      textView = (AppCompatTextView)this.findViewById(R.id.mTvDiscountAmount);
      // Deductions carry a leading minus and the 元 suffix. For example, a discount amount
      // formatted to two places as "8.00" displays as "-8.00元".
      String text = String.format("-%s元", Arrays.copyOf(new Object[]{DecimalUtils.formatDecimal(data.getDiscountAmount(), 2)}, 1));
      textView.setText(text);
      // A coupon equal to zero hides its whole group instead of showing "-0.00元". Only a non-zero
      // coupon fills mTvCoupon.
      if (data.getCoupon().compareTo(DecimalUtils.scaleDouble(0.0D, 2)) == 0) {
         ((Group)this.findViewById(R.id.mGroupCoupon)).setVisibility(View.GONE);
      } else {
         textView = (AppCompatTextView)this.findViewById(R.id.mTvCoupon);
         text = String.format("-%s元", Arrays.copyOf(new Object[]{DecimalUtils.formatDecimal(data.getCoupon(), 2)}, 1));
         textView.setText(text);
      }

      // Same rule as the coupon: a zero balance deduction hides its group, and any other amount is
      // shown as a negative 元 figure.
      if (data.getBalanceDeduction().compareTo(DecimalUtils.scaleDouble(0.0D, 2)) == 0) {
         ((Group)this.findViewById(R.id.mGroupBalanceDeduction)).setVisibility(View.GONE);
      } else {
         textView = (AppCompatTextView)this.findViewById(R.id.mTvBalanceDeduction);
         text = String.format("-%s元", Arrays.copyOf(new Object[]{DecimalUtils.formatDecimal(data.getBalanceDeduction(), 2)}, 1));
         textView.setText(text);
      }

      textView = (AppCompatTextView)this.findViewById(R.id.mTvRealAmount);
      text = String.format("%s元", Arrays.copyOf(new Object[]{DecimalUtils.formatDecimal(data.getRealAmount(), 2)}, 1));
      textView.setText(text);
      textView = (AppCompatTextView)this.findViewById(R.id.mTvDiscount);
      // The discount is formatted to one decimal place with the 折 suffix, unlike the money fields,
      // which use two places and 元.
      text = String.format("%s折", Arrays.copyOf(new Object[]{DecimalUtils.formatDecimal(data.getDiscount(), 1)}, 1));
      textView.setText(text);
      textView = (AppCompatTextView)this.findViewById(R.id.AmountOfSellPay);
      text = String.format("%s元", Arrays.copyOf(new Object[]{DecimalUtils.formatDecimal(data.getAmountOfSellPay(), 2)}, 1));
      textView.setText(text);
      ((LoadingView)this.findViewById(R.id.mLoadingView)).hide();
   }

   /**
    * The error state's layout is the one whose tap is wired in initEvent to call
    * getApproveOrderData again. The toast shows the server or exception message.
    */
   private void handleFailureData(RespException e) {
      ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
      this.showToast(e.getMessage());
   }

   @Override
   public int getLayoutId() {
      return R.layout.biz_today_activity_approve_order_extra_information;
   }

   /**
    * The loading state is set up here so it is visible before initData starts the request, and
    * handelApproveOrderData hides it once the data arrives.
    */
   @Override
   public void initView(Bundle savedInstanceState, View view) {
      ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
   }

   @Override
   public void initEvent() {
      ((AppCompatTextView)this.findViewById(R.id.mTvCompany)).setOnClickListener(view -> {
         // Navigation happens only when Launcher.check() passes, and it uses the pkCompany and
         // company values stored by the last successful load.
         if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(this.getMContext(), this.pkCompany, this.company);
         }
      });
      // Reload the order when the empty/error layout is tapped
      ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1)(new Function1<Integer, Unit>() {
         @Override
         public Unit invoke(Integer it) {
            ApproveOrderExtraInformationActivity.this.getApproveOrderData();
            return Unit.INSTANCE;
         }
      }));
   }

   @Override
   public void initData() {
      // The id must be set before the fetch, because getApproveOrderData reads this field when it
      // builds the request.
      this.approveRecordID = this.getIntent().getIntExtra(EXTRA_APPROVE_RECORD_ID, 0);
      this.getApproveOrderData();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   /**
    * Holds the intent factory. Its constructor is private, so the static Companion field is its
    * only instance, and the outer static createIntent forwards to it.
    */
   public static final class Companion {
      private Companion() {
      }

      public final Intent createIntent(Context context, int approveRecordID) {
         // The intent targets this activity and carries the record id as an int, which initData
         // later reads with getIntExtra.
         Intent intent = new Intent(context, ApproveOrderExtraInformationActivity.class);
         intent.putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID);
         return intent;
      }
   }
}
