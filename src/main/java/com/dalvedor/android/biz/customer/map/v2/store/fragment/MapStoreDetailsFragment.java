/*
 * Shows a details panel for one map store in one of two modes: a pager of visit records, sometimes
 * with a registered-company card, or a single store tag. Callers push data in through
 * setStoreVisitData or setStoreTagData. Each setter records the mode in the shared type field,
 * switches which views are visible and fills the name line with clickable company and store spans.
 * The public actions and the span click handlers read type, then take keys, contacts or
 * coordinates from the current pager page or from the stored tag. Network calls run on the io
 * scheduler, deliver on the main thread and stop when the view is destroyed.
 */
package com.dalvedor.android.biz.customer.map.v2.store.fragment;

import android.text.Spanned;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.service.customersync.helper.CustomerContactSaver;
import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.map.navigation.NavigationMapHelper;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.details.activity.CompanyDetailsActivity;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord;
import com.dalvedor.android.biz.customer.map.v2.store.widget.MapStoreTagView;
import com.dalvedor.android.biz.customer.map.v2.store.widget.MapStoreVisitRecordView;
import com.dalvedor.android.biz.customer.map.v2.store.widget.MapVisitRecordPageSelectionView;
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity.PhysicalStoreDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.activity.PhysicalCompanyDetailsActivity;
import com.dalvedor.android.biz.office.api.router.EmployeeInformationLauncher;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.api.router.StoreVisitCheckLauncher;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;
import com.dalvedor.android.biz.widget.companybusiness.api.CompanyBusinessStatusApiService;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Both data setters and every action look views up through findViewInRoot and cast them directly,
 * so they must only be called while the fragment has a view.
 */
public final class MapStoreDetailsFragment extends BizFragment {
   public static final MapStoreDetailsFragment.Companion Companion = new MapStoreDetailsFragment.Companion();
   /**
    * Colour used for the main-store suffix in the name line. It is resolved from the application
    * context when the fragment is constructed.
    */
   private final int textColor2;
   /**
    * Colour drawn by both clickable spans in place of the default link colour.
    */
   private final int textColor4 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text4);
   // 0 shows the store visit records, 1 shows the store tag
   private int type;
   /**
    * Holds the tag last passed to setStoreTagData; only read while type is 1.
    */
   private MapStoreTag mapStoreTag;
   private MapStoreDetailsFragment.VisitPagerAdapter visitPagerAdapter;
   /**
    * Holds the record last passed to setStoreVisitData. Pages are looked up in it by the pager's
    * current index.
    */
   private MapStoreVisitRecord storeVisitRecord;
   private ScrollView scrollView;

   public MapStoreDetailsFragment() {
      this.textColor2 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text2);
   }

   // Looks a view up in the fragment's root view; null while the fragment has no view.
   private View findViewInRoot(int id) {
      View root = this.getView();
      return root == null ? null : root.findViewById(id);
   }

   @Override
   public int getLayoutId() {
      return R.layout.biz_customer_fragment_map_store_details;
   }

   @Override
   public void initView(Bundle savedInstanceState, View contentView) {
      // A single adapter instance is created here and refilled each time setStoreVisitData runs.
      this.visitPagerAdapter = new MapStoreDetailsFragment.VisitPagerAdapter();
      ((ViewPager)this.findViewInRoot(R.id.mViewPagerStoreVisit)).setAdapter((PagerAdapter)this.visitPagerAdapter);
      // The scroll view is cached so that each setter can jump back to the top when new data
      // arrives.
      this.scrollView = (ScrollView)this.getMContentView().findViewById(R.id.mScrollView);
   }

   @Override
   public void initEvent() {
   }

   @Override
   public void initData() {
   }

   public final int getType() {
      return this.type;
   }

   /**
    * Returns true only in visit-record mode when the stored record carries registered-company
    * details. It returns false in tag mode and before any record has been set.
    */
   public final boolean isExitRegisterCompany() {
      boolean result;
      if (this.type == 0) {
         MapStoreVisitRecord record = this.storeVisitRecord;
         MapStoreVisitRecord.RegisterCompany registerCompany;
         if (record == null) {
            registerCompany = null;
         } else {
            registerCompany = record.getRegisterCompanyDetail();
         }

         if (registerCompany != null) {
            result = true;
            return result;
         }
      }

      result = false;
      return result;
   }

   /**
    * Maps the pager's current index onto the stored visit list. It returns null when no record has
    * been set or the index is past the end. For example, with three visits and page 2 it returns
    * the third visit. With an empty list, page 0 fails the check 0 <= -1, so it returns null.
    */
   private final MapStoreVisitRecord.StoreVisitDetails getCurrentStoreData() {
      MapStoreVisitRecord.StoreVisitDetails details = null;
      int pos = ((ViewPager)this.findViewInRoot(R.id.mViewPagerStoreVisit)).getCurrentItem();
      if (this.storeVisitRecord != null) {
         MapStoreVisitRecord record = this.storeVisitRecord;
         if (pos <= record.getStoreVisitList().size() - 1) {
            record = this.storeVisitRecord;
            details = (MapStoreVisitRecord.StoreVisitDetails)record.getStoreVisitList().get(pos);
         }
      }

      return details;
   }

   /**
    * Switches to tag mode. It hides the visit pager, the page indicator and the company card, and
    * shows the tag view. The name line is built from the tag's company, store and main-store flag.
    */
   public final void setStoreTagData(MapStoreTag data) {
      this.mapStoreTag = data;
      this.type = 1;
      ScrollView currentScrollView = this.scrollView;
      if (currentScrollView != null) {
         currentScrollView.scrollTo(0, 0);
      }

      ((ViewPager)this.findViewInRoot(R.id.mViewPagerStoreVisit)).setVisibility(View.GONE);
      ((MapVisitRecordPageSelectionView)this.findViewInRoot(R.id.mViewPageSelection)).setVisibility(View.GONE);
      ((MapStoreTagView)this.findViewInRoot(R.id.mViewMapStoreTag)).setVisibility(View.VISIBLE);
      ((ConstraintLayout)this.findViewInRoot(R.id.mClRegisterCompany)).setVisibility(View.GONE);
      // The spans resolve their keys when clicked, not here, so clicks follow whatever mode and
      // data are current at that moment.
      SpannableString storeName = this.getCompanyStoreNameSpannable(data.getCompanyName(), data.getStoreName(), data.isMainStore());
      ((AppCompatTextView)this.findViewInRoot(R.id.mTvPhysicalCompany)).setMovementMethod(LinkMovementMethod.getInstance());
      ((AppCompatTextView)this.findViewInRoot(R.id.mTvPhysicalCompany)).setText((CharSequence)storeName);
      ((MapStoreTagView)this.findViewInRoot(R.id.mViewMapStoreTag)).setStoreTagData(data);
   }

   /**
    * Switches to visit-record mode. It rebuilds one page per visit, selects the last page and
    * fills the name line from the last visit. It also fills the registered-company card, or hides
    * the card when the record has none.
    */
   public final void setStoreVisitData(MapStoreVisitRecord data) {
      this.storeVisitRecord = data;
      this.type = 0;
      ScrollView currentScrollView = this.scrollView;
      if (currentScrollView != null) {
         currentScrollView.scrollTo(0, 0);
      }

      // Here the pager is looked up on getMContentView rather than through findViewInRoot. The
      // lookup must find the same pager that initView gave the adapter to.
      ViewPager pager = (ViewPager)this.getMContentView().findViewById(R.id.mViewPagerStoreVisit);
      pager.setVisibility(View.VISIBLE);
      ((MapVisitRecordPageSelectionView)this.findViewInRoot(R.id.mViewPageSelection)).setVisibility(View.VISIBLE);
      ((MapStoreTagView)this.findViewInRoot(R.id.mViewMapStoreTag)).setVisibility(View.GONE);
      List<View> views = this.createVisitRecordView(data.getStoreVisitList());
      // The old pages are cleared before the adapter is reattached, and the new views are added
      // only afterwards. Setting the adapter again makes the ViewPager discard its existing pages
      // and reset to the first item.
      this.visitPagerAdapter.clearViews();
      pager.setAdapter((PagerAdapter)this.visitPagerAdapter);
      this.visitPagerAdapter.setViews(views);
      // Jumps to the last page. With five visits the pager shows index 4, and the indicator below
      // is given position 4 of 5.
      if (!views.isEmpty()) {
         pager.setCurrentItem(views.size() - 1);
      }

      MapVisitRecordPageSelectionView pageSelectionView = (MapVisitRecordPageSelectionView)this.findViewInRoot(R.id.mViewPageSelection);
      // The indicator is attached to the pager first and then given the current position and total
      // count. This keeps it in step with the jump made above.
      pageSelectionView.setupWithViewPager(pager);
      ((MapVisitRecordPageSelectionView)this.findViewInRoot(R.id.mViewPageSelection)).setPageParams(pager.getCurrentItem(), views.size());
      if (!data.getStoreVisitList().isEmpty()) {
         // The name line always describes the last visit in the list. It matches the displayed
         // page until the user swipes to another one.
         MapStoreVisitRecord.StoreVisitDetails lastVisit = (MapStoreVisitRecord.StoreVisitDetails)data.getStoreVisitList().get(data.getStoreVisitList().size() - 1);
         SpannableString spannableString = this.getCompanyStoreNameSpannable(lastVisit.getCompanyName(), lastVisit.getStoreName(), lastVisit.isMainStore());
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvPhysicalCompany)).setMovementMethod(LinkMovementMethod.getInstance());
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvPhysicalCompany)).setText((CharSequence)spannableString);
      } else {
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvPhysicalCompany)).setText((CharSequence)"");
      }

      if (data.getRegisterCompanyDetail() != null) {
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvCompany)).setText((CharSequence)data.getRegisterCompanyDetail().getCompany());
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvUserName)).setText((CharSequence)data.getRegisterCompanyDetail().getSaleMan());
         ((CompanyBusinessView)this.findViewInRoot(R.id.mViewCompanyBusiness)).setCompanyBusinessStatus(new CompanyBusinessStatus());
         this.loadCompanyBusinessStatus(data.getRegisterCompanyDetail().getPkCompany());
         OpportunityLabels labels = OpportunityLabels.INSTANCE;
         CharSequence agentType = (CharSequence)labels.getCompanyTypeByType(data.getRegisterCompanyDetail().getAgentType());
         // The agent-type label is shown only when the type code maps to non-empty text; otherwise
         // the view is hidden.
         if (!TextUtils.isEmpty(agentType)) {
            ((AppCompatTextView)this.findViewInRoot(R.id.mTvAgentType)).setText(agentType);
            ((AppCompatTextView)this.findViewInRoot(R.id.mTvAgentType)).setVisibility(View.VISIBLE);
         } else {
            ((AppCompatTextView)this.findViewInRoot(R.id.mTvAgentType)).setVisibility(View.GONE);
         }

         AppCompatTextView medalRankView = (AppCompatTextView)this.findViewInRoot(R.id.mTvMedalRank);
         String vipName;
         if (!TextUtils.isEmpty((CharSequence)data.getRegisterCompanyDetail().getVipName())) {
            vipName = data.getRegisterCompanyDetail().getVipName();
         } else {
            // Fixed fallback label used when the company has no VIP name.
            vipName = "铁牌勋章";
         }

         medalRankView.setText((CharSequence)vipName);
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvCompanyContact)).setText((CharSequence)data.getRegisterCompanyDetail().getResponsibleStaff());
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvCompanyContactCellphone)).setText((CharSequence)data.getRegisterCompanyDetail().getResponsiblePhone());
         AppCompatTextView mauView = (AppCompatTextView)this.findViewInRoot(R.id.mTvMAU);
         // Shows store count and monthly active count as "count/active". For example, 12 stores
         // and 5 active become "12/5".
         String storeActivity = String.format("%d/%d", data.getRegisterCompanyDetail().getStoreCount(), data.getRegisterCompanyDetail().getMonthActive());
         mauView.setText((CharSequence)storeActivity);
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvGMV)).setText((CharSequence)DecimalUtils.formatDouble(data.getRegisterCompanyDetail().getTotalGmv(), 2));
         ((ConstraintLayout)this.findViewInRoot(R.id.mClRegisterCompany)).setOnClickListener(view -> openCompanyDetails(this, data, view));
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvUserName)).setOnClickListener(view -> callSaleMan(data, this, view));
         ((AppCompatTextView)this.findViewInRoot(R.id.mTvCompanyContactCellphone)).setOnClickListener(view -> dialResponsiblePhone(this, data, view));
         ((ConstraintLayout)this.findViewInRoot(R.id.mClRegisterCompany)).setVisibility(View.VISIBLE);
      } else {
         ((ConstraintLayout)this.findViewInRoot(R.id.mClRegisterCompany)).setVisibility(View.GONE);
      }

   }

   /**
    * Click handler for the company card. It opens company details using the record's
    * registered-company key and name.
    */
   private static final void openCompanyDetails(MapStoreDetailsFragment fragment, MapStoreVisitRecord record, View view) {
      CompanyDetailsActivity.Companion companion = CompanyDetailsActivity.Companion;
      Context context = fragment.getMContext();
      MapStoreVisitRecord.RegisterCompany registerCompany = record.getRegisterCompanyDetail();
      String pkCompany = registerCompany.getPkCompany();
      MapStoreVisitRecord.RegisterCompany registerCompanyForName = record.getRegisterCompanyDetail();
      fragment.startActivity(companion.createIntent(context, pkCompany, registerCompanyForName.getCompany()));
   }

   /**
    * Opens the salesperson's profile only when the salesperson id is non-zero and the router check
    * passes; otherwise the click does nothing.
    */
   private static final void callSaleMan(MapStoreVisitRecord record, MapStoreDetailsFragment fragment, View view) {
      MapStoreVisitRecord.RegisterCompany registerCompany = record.getRegisterCompanyDetail();
      if (registerCompany.getSaleManID() != 0) {
         if (Launcher.check()) {
            EmployeeInformationLauncher launcher = (EmployeeInformationLauncher)Launcher.navigation(EmployeeInformationLauncher.class);
            Context context = fragment.getMContext();
            MapStoreVisitRecord.RegisterCompany currentRegisterCompany = record.getRegisterCompanyDetail();
            launcher.startActivity(context, currentRegisterCompany.getSaleManID());
         }
      }
   }

   /**
    * Dials the responsible-staff phone number of the record captured when the listener was set.
    */
   private static final void dialResponsiblePhone(MapStoreDetailsFragment fragment, MapStoreVisitRecord record, View view) {
      AppUtils.callPhone(fragment.getMContext(), record.getRegisterCompanyDetail().getResponsiblePhone());
   }

   /**
    * Builds one visit view per record, in list order, so page index i shows visitList.get(i). The
    * outer while(true) runs once and returns after the inner loop has used up the iterator.
    */
   private final List<View> createVisitRecordView(List<MapStoreVisitRecord.StoreVisitDetails> visitList) {
      ArrayList<View> views = new ArrayList<>(visitList.size());
      Iterator<MapStoreVisitRecord.StoreVisitDetails> iterator = visitList.iterator();

      while (true) {
         while (iterator.hasNext()) {
            MapStoreVisitRecord.StoreVisitDetails data = iterator.next();
            MapStoreVisitRecordView view = new MapStoreVisitRecordView(this.getMContext());
            view.setStoreVisitData(data);
            views.add(view);
         }

         return views;
      }
   }

   /**
    * Fetches the business status for the given company key and replaces the placeholder status in
    * the card on success. The subscription ends when the view is destroyed, so a late response
    * cannot reach a view that no longer exists.
    */
   private final void loadCompanyBusinessStatus(String pkCompany) {
      CompanyBusinessStatusApiService.Companion.getInstance(this.getMContext()).getCompanyBusinessStatus(pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<CompanyBusinessStatus>() {
         @Override
         public void onSuccess(CompanyBusinessStatus data) {
            ((CompanyBusinessView)MapStoreDetailsFragment.this.findViewInRoot(R.id.mViewCompanyBusiness)).setCompanyBusinessStatus(data);
         }
      });
   }

   /**
    * Builds the text "company store" plus an optional suffix. The company part becomes a
    * CompanyClickableSpan and the store part a StoreClickableSpan, and the suffix is coloured with
    * textColor2. For example, "Acme" and "East" give "Acme East", with the company span covering
    * 0–4 and the store span 5–9.
    */
   private final SpannableString getCompanyStoreNameSpannable(String realCompanyName, String storeName, int isMainStore) {
      // The suffix is added only when isMainStore equals 1; any other value leaves it out.
      String mainStoreSuffix = isMainStore == 1 ? "-总店" : "";
      // The TextView must use LinkMovementMethod, as both setters arrange, or the clickable spans
      // will not receive taps.
      SpannableString ss = new SpannableString((CharSequence)(realCompanyName + " " + storeName + mainStoreSuffix));

      try {
         ss.setSpan(this.new CompanyClickableSpan(), 0, realCompanyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
         // The store span starts one character after the company name, skipping the separating
         // space, and ends at the end of the store name.
         ss.setSpan(this.new StoreClickableSpan(), (realCompanyName + " ").length(), (realCompanyName + " " + storeName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
         if (!TextUtils.isEmpty((CharSequence)mainStoreSuffix)) {
            // The suffix takes up the last suffix-length characters of the text, so it is coloured
            // from the end backwards.
            ss.setSpan(new ForegroundColorSpan(this.textColor2), ss.length() - mainStoreSuffix.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
         }
      } catch (Exception e) {
         // Any exception while adding spans is printed. The text is still returned, carrying
         // whatever spans were added before the failure.
         e.printStackTrace();
      }

      return ss;
   }

   /**
    * Starts a store visit check for the store currently shown. It shows an error toast when no
    * store key is available.
    */
   public final void visitStore() {
      String pkRealCompanyStore = this.getPkRealCompanyStore();
      if (TextUtils.isEmpty((CharSequence)pkRealCompanyStore)) {
         this.showToast("数据错误");
      } else {
         this.requestStoreVisitCheck(pkRealCompanyStore);
      }

   }

   /**
    * Returns the store key from the current pager page in mode 0 or from the tag in mode 1. It
    * returns an empty string when neither source supplies one, or when the tag's key is null.
    */
   private final String getPkRealCompanyStore() {
      String pkRealCompanyStore = "";
      if (this.type == 0) {
         MapStoreVisitRecord.StoreVisitDetails details = this.getCurrentStoreData();
         if (details != null) {
            pkRealCompanyStore = details.getPkRealCompanyStore();
         }
      } else if (this.type == 1 && this.mapStoreTag != null) {
         String tagPkRealCompanyStore = this.mapStoreTag.getPkRealCompanyStore();
         if (tagPkRealCompanyStore != null) {
            pkRealCompanyStore = tagPkRealCompanyStore;
         }
      }

      return pkRealCompanyStore;
   }

   /**
    * Same lookup as getPkRealCompanyStore, but for the company key. The company span uses it to
    * open company details.
    */
   private final String getPkRealCompany() {
      String pkRealCompany = "";
      if (this.type == 0) {
         MapStoreVisitRecord.StoreVisitDetails details = this.getCurrentStoreData();
         if (details != null) {
            pkRealCompany = details.getPkRealCompany();
         }
      } else if (this.type == 1 && this.mapStoreTag != null) {
         String tagPkRealCompany = this.mapStoreTag.getPkRealCompany();
         if (tagPkRealCompany != null) {
            pkRealCompany = tagPkRealCompany;
         }
      }

      return pkRealCompany;
   }

   /**
    * Loads the related store details for the key, with a loading indicator from onStart until the
    * response arrives. On success it routes to the visit-check screen, and on failure it shows the
    * error message.
    */
   private final void requestStoreVisitCheck(String pkRealCompanyStore) {
      CompanyApiService.Companion.getInstance(this.getMContext()).getRelateStoreInfo(pkRealCompanyStore).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<StoreVisitDetails>() {
         @Override
         public void onStart() {
            MapStoreDetailsFragment.this.showLoading();
         }

         @Override
         public void onSuccess(StoreVisitDetails data) {
            MapStoreDetailsFragment.this.dismissLoading();
            // Navigation happens only when the router check passes. Otherwise the loading
            // indicator is dismissed and nothing else happens.
            if (Launcher.check()) {
               ((StoreVisitCheckLauncher)Launcher.navigation(StoreVisitCheckLauncher.class)).startActivity(MapStoreDetailsFragment.this.getMContext(), data, true, "");
            }

         }

         @Override
         public void onFailure(ApiException e) {
            MapStoreDetailsFragment.this.dismissLoading();
            MapStoreDetailsFragment.this.showToast(e.getMessage());
         }
      });
   }

   /**
    * Saves the current store's contact to the device address book as a one-entry list. A name and
    * a phone number are both required, while a null city becomes an empty string.
    */
   public final void addAddressBook() {
      String userName = "";
      String cellphone = "";
      String companyName = "";
      String city = "";
      if (this.type == 0) {
         MapStoreVisitRecord.StoreVisitDetails data = this.getCurrentStoreData();
         if (data != null) {
            cellphone = data.getCellphone();
            userName = data.getContactor();
            companyName = data.getCompanyName();
            if (data.getCity() != null) {
               city = data.getCity();
            }
         }
      } else if (this.type == 1 && this.mapStoreTag != null) {
         MapStoreTag tag = this.mapStoreTag;
         userName = tag.getContactor();
         cellphone = tag.getCellphone();
         companyName = tag.getCompanyName();
         city = "";
         if (tag.getCity() != null) {
            city = tag.getCity();
         }
      }

      // If either the contact name or the phone number is empty, an error toast is shown instead
      // of saving.
      if (!TextUtils.isEmpty((CharSequence)userName) && !TextUtils.isEmpty((CharSequence)cellphone)) {
         List<CustomerSyncData.CompanyContact> contacts = new ArrayList<>(1);
         CustomerSyncData.CompanyContact contact = new CustomerSyncData.CompanyContact();
         contact.setUserName(userName);
         contact.setCellphone(cellphone);
         contact.setCompany(companyName);
         contact.setCity(city);
         contacts.add(contact);
         CustomerContactSaver.create().saveContacts(this.getMContext(), contacts);
         this.showToast("已添加到本地通讯录");
      } else {
         this.showToast("数据错误");
      }

   }

   /**
    * Starts turn-by-turn navigation from the device's current location to the store's coordinates.
    * The coordinates come from the current page or from the tag.
    */
   public final void navigation() {
      double latitude = 0.0;
      double longitude = 0.0;
      String storeAddress = "";
      if (this.type == 0) {
         MapStoreVisitRecord.StoreVisitDetails data = this.getCurrentStoreData();
         if (data != null) {
            latitude = data.getLatitude();
            longitude = data.getLongitude();
            storeAddress = data.getStoreAddress();
         }
      } else if (this.type == 1 && this.mapStoreTag != null) {
         MapStoreTag tag = this.mapStoreTag;
         latitude = tag.getLatitude();
         longitude = tag.getLongitude();
         storeAddress = tag.getStoreAddress();
      }

      // A zero in either coordinate counts as missing. For example, (0.0, 116.4) gives the error
      // toast and location is never requested.
      if (latitude != 0.0 && longitude != 0.0) {
         // The coordinates and address are copied into final locals so that the anonymous callback
         // can capture them.
         final double targetLatitude = latitude;
         final double targetLongitude = longitude;
         final String targetAddress = storeAddress;
         // Loading is shown while the location is requested and dismissed on success or failure.
         // On failure no navigation starts and no message is shown.
         LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onStart() {
               MapStoreDetailsFragment.this.showLoading();
            }

            @Override
            public void onLocation(BDLocation location) {
               MapStoreDetailsFragment.this.dismissLoading();
               LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
               // The device's address from the location result is passed as the starting label for
               // navigation.
               String address = location.getAddress().address;
               NavigationMapHelper helper = NavigationMapHelper.Companion.with();
               Context context = MapStoreDetailsFragment.this.getMContext();
               helper.startNavi(context, currentLatLng, address, new LatLng(targetLatitude, targetLongitude), targetAddress);
            }

            @Override
            public void onFail() {
               MapStoreDetailsFragment.this.dismissLoading();
            }
         });
      } else {
         this.showToast("数据错误");
      }

   }

   /**
    * Left empty; this fragment looks views up through getView() and keeps no view cache.
    */
   @Override
   public void _$_clearFindViewByIdCache() {
   }

   /**
    * newInstance creates the fragment with no arguments; all data arrives later through the two
    * setters.
    */
   public static final class Companion {
      private Companion() {
      }

      public final MapStoreDetailsFragment newInstance() {
         return new MapStoreDetailsFragment();
      }
   }

   /**
    * Serves prebuilt visit views as pages. Each page object is the View itself, which is why
    * isViewFromObject compares the view with the object.
    */
   private static final class VisitPagerAdapter extends PagerAdapter {
      private final List<View> views = new ArrayList<>();

      public VisitPagerAdapter() {
      }

      public final List<View> getViews() {
         return this.views;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
         return view.equals(object);
      }

      @Override
      public int getCount() {
         return this.views.size();
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
         View view = this.views.get(position);
         // The same View instance is added to the container each time its page is created.
         // destroyItem removes it, so it can be added again later without being created anew.
         container.addView(view);
         return view;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
         container.removeView((View)object);
      }

      /**
       * Empties the page list and notifies the pager so its count drops to zero before the adapter
       * is set again.
       */
      public final void clearViews() {
         this.views.clear();
         this.notifyDataSetChanged();
      }

      /**
       * Replaces the whole page list, with no merge, so duplicate or stale pages cannot build up
       * between calls.
       */
      public final void setViews(List<? extends View> data) {
         this.views.clear();
         this.views.addAll(data);
         this.notifyDataSetChanged();
      }
   }

   /**
    * Opens company details for the key resolved at click time. It shows an error toast when the
    * current data has no company key.
    */
   private final class CompanyClickableSpan extends ClickableSpan {
      @Override
      public void onClick(View widget) {
         String pkRealCompany = MapStoreDetailsFragment.this.getPkRealCompany();
         if (TextUtils.isEmpty((CharSequence)pkRealCompany)) {
            MapStoreDetailsFragment.this.showToast("数据错误");
         } else {
            MapStoreDetailsFragment.this.startActivity(PhysicalCompanyDetailsActivity.Companion.createIntent(MapStoreDetailsFragment.this.getMContext(), pkRealCompany));
         }

      }

      /**
       * Draws the span in textColor4 without an underline, so the link looks like plain coloured
       * text.
       */
      @Override
      public void updateDrawState(TextPaint ds) {
         ds.setColor(MapStoreDetailsFragment.this.textColor4);
         ds.setUnderlineText(false);
      }
   }

   /**
    * Opens store details for the store key resolved at click time. The key is taken from the
    * current page in mode 0, so after swiping it may differ from the store named in the text.
    */
   private final class StoreClickableSpan extends ClickableSpan {
      @Override
      public void onClick(View widget) {
         String pkRealCompanyStore = MapStoreDetailsFragment.this.getPkRealCompanyStore();
         if (TextUtils.isEmpty((CharSequence)pkRealCompanyStore)) {
            MapStoreDetailsFragment.this.showToast("数据错误");
         } else {
            MapStoreDetailsFragment.this.startActivity(PhysicalStoreDetailsActivity.Companion.createIntent(MapStoreDetailsFragment.this.getMContext(), pkRealCompanyStore));
         }

      }

      /**
       * Uses the same styling as the company span so both parts of the name look alike.
       */
      @Override
      public void updateDrawState(TextPaint ds) {
         ds.setColor(MapStoreDetailsFragment.this.textColor4);
         ds.setUnderlineText(false);
      }
   }
}
