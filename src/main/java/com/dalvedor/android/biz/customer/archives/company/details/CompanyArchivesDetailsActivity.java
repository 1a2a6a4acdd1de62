package com.dalvedor.android.biz.customer.archives.company.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.archives.address.CustomerArchivesAddressAdapter;
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress;
import com.dalvedor.android.biz.customer.archives.api.ArchivesApiService;
import com.dalvedor.android.biz.customer.archives.company.create.activity.CompanyArchivesCreateActivity;
import com.dalvedor.android.biz.customer.archives.company.create.model.CompanyArchivesEdit;
import com.dalvedor.android.biz.customer.archives.company.event.UpdateCompanyArchivesEvent;
import com.dalvedor.android.biz.customer.archives.company.helper.CompanyArchivesCreateHelper;
import com.dalvedor.android.biz.customer.archives.contact.CustomerArchivesContactAdapter;
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts;
import com.dalvedor.android.biz.customer.archives.widget.CustomerArchivesCertificatePhotoView;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 企业档案详情
 * </pre>
 */
@Metadata(
   k = 1,
   mv = {1, 5, 1},
   d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0  2\u00020\u0001:\u0001 B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000e\u001a\u00020\u000fH\u0002J\u0010\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u0004H\u0002J\u0010\u0010\u0012\u001a\u00020\u000f2\u0006\u0010\u0013\u001a\u00020\u0014H\u0002J\b\u0010\u0015\u001a\u00020\u000fH\u0016J\b\u0010\u0016\u001a\u00020\u000fH\u0016J\u001c\u0010\u0017\u001a\u00020\u000f2\b\u0010\u0018\u001a\u0004\u0018\u00010\u00192\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u000fH\u0014J\u0010\u0010\u001d\u001a\u00020\u000f2\u0006\u0010\u001e\u001a\u00020\u001fH\u0007R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006!"},
   d2 = {"Lcom/dalvedor/android/biz/customer/archives/company/details/CompanyArchivesDetailsActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "archivesDetails", "Lcom/dalvedor/android/biz/customer/archives/company/create/model/CompanyArchivesEdit;", "archivesID", "", "layoutId", "getLayoutId", "()I", "mAdCustomerArchivesAddress", "Lcom/dalvedor/android/biz/customer/archives/address/CustomerArchivesAddressAdapter;", "mAdCustomerArchivesContact", "Lcom/dalvedor/android/biz/customer/archives/contact/CustomerArchivesContactAdapter;", "getCompanyArchivesDetailsData", "", "handleCompanyArchivesDetailsData", "data", "handleFailureData", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onDestroy", "onEvent", "event", "Lcom/dalvedor/android/biz/customer/archives/company/event/UpdateCompanyArchivesEvent;", "Companion", "module-biz-customer_release"},
   xi = 48
)
public final class CompanyArchivesDetailsActivity extends BizActivity {
   private int archivesID;
   private CompanyArchivesEdit archivesDetails;
   private CustomerArchivesContactAdapter mAdCustomerArchivesContact;
   private CustomerArchivesAddressAdapter mAdCustomerArchivesAddress;
   private static final String EXTRA_ARCHIVES_ID = "extraArchivesID";
   public static final CompanyArchivesDetailsActivity.Companion Companion = new CompanyArchivesDetailsActivity.Companion((DefaultConstructorMarker)null);

   @Override
   public int getLayoutId() {
      return R.layout.biz_customer_activity_company_archives_details;
   }

   @Override
   public void initView(Bundle savedInstanceState, View view) {
      ((CustomerArchivesCertificatePhotoView)this.findViewById(R.id.mViewIDCardPortrait)).initParams(0, false, R.drawable.biz_customer_ic_company_archives_id_card_portrait);
      ((CustomerArchivesCertificatePhotoView)this.findViewById(R.id.mViewIDCardNationalEmblem)).initParams(0, false, R.drawable.biz_customer_ic_company_archives_id_card_national_emblem);
      ((CustomerArchivesCertificatePhotoView)this.findViewById(R.id.mViewBusinessLicense)).initParams(0, false, R.drawable.biz_customer_ic_company_archives_business_license);
      RecyclerView rvContact = (RecyclerView)this.findViewById(R.id.mRvArchivesContact);
      rvContact.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getMContext())));
      rvContact.setNestedScrollingEnabled(false);
      this.mAdCustomerArchivesContact = new CustomerArchivesContactAdapter();
      rvContact.setAdapter(this.mAdCustomerArchivesContact);
      RecyclerView rvAddress = (RecyclerView)this.findViewById(R.id.mRvArchivesAddress);
      rvAddress.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getMContext())));
      rvAddress.setNestedScrollingEnabled(false);
      this.mAdCustomerArchivesAddress = new CustomerArchivesAddressAdapter();
      rvAddress.setAdapter(this.mAdCustomerArchivesAddress);
      EventBusUtils.register((Object)this);
   }

   @Override
   public void initEvent() {
      final class OnMenuClick extends Lambda implements Function0 {
         public final void openCreateActivity() {
            CompanyArchivesDetailsActivity.this.startActivity(CompanyArchivesCreateActivity.Companion.createIntent(CompanyArchivesDetailsActivity.this.getMContext(), CompanyArchivesDetailsActivity.this.archivesDetails));
         }

         @Override
         public Object invoke() {
            this.openCreateActivity();
            return Unit.INSTANCE;
         }

         OnMenuClick() {
            super(0);
         }
      }
      ((TitleBar)this.findViewById(R.id.mTitleBar)).setOnMenuClickListener((Function0)(new OnMenuClick()));
      final class OnEmptyLayoutClick extends Lambda implements Function1 {
         public final void onEmptyLayoutClick(int it) {
            CompanyArchivesDetailsActivity.this.getCompanyArchivesDetailsData();
         }

         @Override
         public Object invoke(Object value) {
            this.onEmptyLayoutClick(((Number)value).intValue());
            return Unit.INSTANCE;
         }

         OnEmptyLayoutClick() {
            super(1);
         }
      }
      ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1)(new OnEmptyLayoutClick()));
   }

   @Override
   public void initData() {
      Intent intent = this.getIntent();
      this.archivesID = intent.getIntExtra("extraArchivesID", 0);
      ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
      this.getCompanyArchivesDetailsData();
   }

   private final void getCompanyArchivesDetailsData() {
      ArchivesApiService.Companion.getInstance(this.getMContext()).getCompanyArchiveDetails(this.archivesID).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer)this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer)(new RespHandler<CompanyArchivesEdit>() {
         @Override
         public void onSuccess(CompanyArchivesEdit data) {
            CompanyArchivesDetailsActivity.this.handleCompanyArchivesDetailsData(data);
         }

         @Override
         public void onFailure(RespException e) {
            CompanyArchivesDetailsActivity.this.handleFailureData(e);
         }
      }));
   }

   private final void handleCompanyArchivesDetailsData(CompanyArchivesEdit data) {
      this.archivesDetails = data;
      ((TitleBar)this.findViewById(R.id.mTitleBar)).setMenuText("修改");
      ((AppCompatTextView)this.findViewById(R.id.mTvBusinessLicenseName)).setText(data.getCompanyLicense().getCompany());
      ((AppCompatTextView)this.findViewById(R.id.mTvUnifiedCreditCode)).setText(data.getCompanyLicense().getCreditCode());
      ((AppCompatTextView)this.findViewById(R.id.mTvBusinessLicenseRegistrationNumber)).setText(data.getCompanyLicense().getRegisterCode());
      ((AppCompatTextView)this.findViewById(R.id.mTvOrganizationCode)).setText(data.getCompanyLicense().getOrganizationCode());
      ((AppCompatTextView)this.findViewById(R.id.mTvLegalPersonName)).setText(data.getCompanyLicense().getLegalPersonName());
      ((AppCompatTextView)this.findViewById(R.id.mTvLegalPersonIdentityNumber)).setText(data.getCompanyLicense().getLegalPersonIDCardNumber());
      if(data.getCompanyLicense().getCheckStatus() > 0) {
         ((AppCompatImageView)this.findViewById(R.id.mIvBusinessLicenseNameStatus)).setVisibility(TextUtils.isEmpty((CharSequence)data.getCompanyLicense().getCompany())?View.GONE:View.VISIBLE);
         ((AppCompatImageView)this.findViewById(R.id.mIvUnifiedCreditCodeStatus)).setVisibility(TextUtils.isEmpty((CharSequence)data.getCompanyLicense().getCreditCode())?View.GONE:View.VISIBLE);
         ((AppCompatImageView)this.findViewById(R.id.mIvBusinessLicenseRegistrationNumberStatus)).setVisibility(TextUtils.isEmpty((CharSequence)data.getCompanyLicense().getRegisterCode())?View.GONE:View.VISIBLE);
         ((AppCompatImageView)this.findViewById(R.id.mIvOrganizationCodeStatus)).setVisibility(TextUtils.isEmpty((CharSequence)data.getCompanyLicense().getOrganizationCode())?View.GONE:View.VISIBLE);
      } else {
         ((AppCompatImageView)this.findViewById(R.id.mIvBusinessLicenseNameStatus)).setVisibility(View.GONE);
         ((AppCompatImageView)this.findViewById(R.id.mIvUnifiedCreditCodeStatus)).setVisibility(View.GONE);
         ((AppCompatImageView)this.findViewById(R.id.mIvBusinessLicenseRegistrationNumberStatus)).setVisibility(View.GONE);
         ((AppCompatImageView)this.findViewById(R.id.mIvOrganizationCodeStatus)).setVisibility(View.GONE);
      }

      ((CustomerArchivesCertificatePhotoView)this.findViewById(R.id.mViewIDCardPortrait)).setImagePath(data.getCompanyLicense().getLegalPersonIDCardReverseImage(), false);
      ((CustomerArchivesCertificatePhotoView)this.findViewById(R.id.mViewIDCardNationalEmblem)).setImagePath(data.getCompanyLicense().getLegalPersonIDCardFontImage(), false);
      ((CustomerArchivesCertificatePhotoView)this.findViewById(R.id.mViewBusinessLicense)).setImagePath(data.getCompanyLicense().getBusinessLicenseImage(), false);
      ((AppCompatTextView)this.findViewById(R.id.mTvStoreCount)).setText((CharSequence)String.valueOf(data.getCompanySetting().getRealStoreCount()));
      ((AppCompatTextView)this.findViewById(R.id.mTvEmployeeCount)).setText((CharSequence)String.valueOf(data.getCompanySetting().getRealUserCount()));
      ((AppCompatTextView)this.findViewById(R.id.mTvOrganization)).setText((CharSequence)CompanyArchivesCreateHelper.INSTANCE.getOrganizationLevelTextByID(data.getCompanySetting().getOrganizationLevel()));
      ((AppCompatTextView)this.findViewById(R.id.mTvCustomerClassify)).setText((CharSequence)CompanyArchivesCreateHelper.INSTANCE.getCompanyTypeTextByID(data.getCompanySetting().getCompanyType()));
      ((AppCompatTextView)this.findViewById(R.id.mTvModeOperation)).setText((CharSequence)CompanyArchivesCreateHelper.INSTANCE.getModeOperationTextByID(data.getCompanySetting().getOperationMode()));
      // the joined company is only shown for operation modes 2 and 3
      if(data.getCompanySetting().getOperationMode() != 2 && data.getCompanySetting().getOperationMode() != 3) {
         Group joinCompanyGroup = (Group)this.findViewById(R.id.mGroupJoinCompany);
         joinCompanyGroup.setVisibility(View.GONE);
      } else {
         ((AppCompatTextView)this.findViewById(R.id.mTvJoinCompany)).setText((CharSequence)data.getCompanySetting().getJoinedCompanyName());
         Group joinCompanyGroup = (Group)this.findViewById(R.id.mGroupJoinCompany);
         joinCompanyGroup.setVisibility(View.VISIBLE);
      }

      ((AppCompatTextView)this.findViewById(R.id.mTvWorkingTime)).setText((CharSequence)(DateUtils.isEmpty((CharSequence)data.getCompanySetting().getBusinessStartTime())?"":DateUtils.format(data.getCompanySetting().getBusinessStartTime(), DateUtils.DEFAULT_FORMAT)));
      // only contacts with both a name and a cellphone are listed
      List validContacts = (List)(new ArrayList());
      Iterator contactIterator = data.getContacts().iterator();

      while(contactIterator.hasNext()) {
         CustomerArchivesContacts contact = (CustomerArchivesContacts)contactIterator.next();
         if(!TextUtils.isEmpty((CharSequence)contact.getContactName()) && !TextUtils.isEmpty((CharSequence)contact.getCellphone())) {
            validContacts.add(contact);
         }
      }

      this.mAdCustomerArchivesContact.setList((Collection)validContacts);
      // only addresses with both a city and an address are listed
      List validAddresses = (List)(new ArrayList());
      Iterator addressIterator = data.getAddresses().iterator();

      while(addressIterator.hasNext()) {
         CustomerArchivesAddress address = (CustomerArchivesAddress)addressIterator.next();
         if(!TextUtils.isEmpty((CharSequence)address.getPkCity()) && !TextUtils.isEmpty((CharSequence)address.getAddress())) {
            validAddresses.add(address);
         }
      }

      this.mAdCustomerArchivesAddress.setList((Collection)validAddresses);
      ((AppCompatTextView)this.findViewById(R.id.mTvBriefIntroduction)).setText((CharSequence)data.getDescription());
      ((AppCompatTextView)this.findViewById(R.id.mTvTabooIntroduction)).setText((CharSequence)data.getTabooDescription());
      ((LoadingView)this.findViewById(R.id.mLoadingView)).hide();
   }

   private final void handleFailureData(RespException e) {
      ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
      this.showToast(e.getMessage());
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void onEvent(UpdateCompanyArchivesEvent event) {
      this.handleCompanyArchivesDetailsData(event.getData());
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      EventBusUtils.unregister((Object)this);
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   @Metadata(
      k = 1,
      mv = {1, 5, 1},
      d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"},
      d2 = {"Lcom/dalvedor/android/biz/customer/archives/company/details/CompanyArchivesDetailsActivity$Companion;", "", "()V", "EXTRA_ARCHIVES_ID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "archivesID", "", "module-biz-customer_release"},
      xi = 48
   )
   public static final class Companion {
      public final Intent createIntent(Context context, int archivesID) {
         Intent intent = new Intent(context, CompanyArchivesDetailsActivity.class);
         intent.putExtra("extraArchivesID", archivesID);
         return intent;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
