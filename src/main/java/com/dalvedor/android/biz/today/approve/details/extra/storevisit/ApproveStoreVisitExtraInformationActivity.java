/*
 * Shows one store-visit approval's leave-store details: the approval record id comes from the
 * launching intent, the approval source is fetched, and its JSON source data is parsed into a
 * task. The task fills text views, a one-image media grid and a Baidu map with two labelled
 * markers. Drawing the map needs both the map's load callback and the parsed data. Two flags,
 * isMapLoaded and isInitMap, let whichever of the two arrives last call setMapData. The map view's
 * lifecycle is driven from this activity's onResume, onPause and onDestroy.
 */
package com.dalvedor.android.biz.today.approve.details.extra.storevisit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.customer.api.router.StoreVisitRecordDetailsLauncher;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.ApproveSource;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.approve.api.ApproveApiService;
import com.dalvedor.android.biz.today.storevisit.leave.model.ApproveStoreVisitTask;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;
import com.dalvedor.android.router.Launcher;
import com.google.gson.reflect.TypeToken;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnMapLoadedCallback so that initEvent can register the activity itself as the map's
 * load listener.
 */
public final class ApproveStoreVisitExtraInformationActivity extends BizActivity implements BaiduMap.OnMapLoadedCallback {
   private BaiduMap mBaiduMap;
   private GridMediaDisplayAdapter mAdGridMediaDisplay;
   /**
    * Key of the store-visit record that is passed to the record details screen; it starts empty
    * and is reset to "" when the response lacks it, so it is never null.
    */
   private String pkRealCompanyStoreVisit = "";
   /**
    * Both coordinates are set only when the matching location is present in the response;
    * setMapData draws nothing unless both are non-null.
    */
   private LatLng customerLatlng;
   private LatLng leaveLatlng;
   /**
    * Set only by onMapLoaded; handelApproveVisitData reads it to decide whether it can draw the
    * map right away.
    */
   private boolean isMapLoaded;
   /**
    * Set when the data arrives before the map has loaded, so that onMapLoaded draws the markers
    * later.
    */
   private boolean isInitMap;
   private int distance;
   private int approveRecordID;
   private static final String EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID";
   public static final ApproveStoreVisitExtraInformationActivity.Companion Companion = new ApproveStoreVisitExtraInformationActivity.Companion();
   /** For Kotlin callers (ApproveDetailsViewImpl). */
   public static Intent createIntent(Context context, int approveRecordID) {
       // The companion stores the id under the same extra key that initData reads back.
       return Companion.createIntent(context, approveRecordID);
   }

   @Override
   public int getLayoutId() {
      return R.layout.biz_today_activity_approve_store_visit_extra_information;
   }

   @Override
   public void initView(Bundle savedInstanceState, View view) {
      RecyclerView mediaRecyclerView = (RecyclerView)this.findViewById(R.id.mRvMedia);
      mediaRecyclerView.setNestedScrollingEnabled(false);
      // Three media items per row; nested scrolling is turned off so the grid does not scroll on
      // its own inside the page.
      mediaRecyclerView.setLayoutManager(new GridLayoutManager(this.getMContext(), 3));
      this.mAdGridMediaDisplay = new GridMediaDisplayAdapter();
      mediaRecyclerView.setAdapter(this.mAdGridMediaDisplay);
      BaiduMap map = ((TextureMapView)this.findViewById(R.id.mMapView)).getMap();
      this.mBaiduMap = map;
      ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
   }

   @Override
   public void initEvent() {
      ((AppCompatTextView)this.findViewById(R.id.mTvCompany)).setOnClickListener(view -> openStoreVisitDetails(this, view));
      ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
         // Tapping the empty layout repeats the same request with the stored approveRecordID; the
         // listener is a Kotlin function type, so it returns Unit.
         this.getApproveVisitData();
         return Unit.INSTANCE;
      });
      // Without this registration onMapLoaded never runs, and data that arrived early would never
      // be drawn.
      this.mBaiduMap.setOnMapLoadedCallback(this);
   }

   private static final void openStoreVisitDetails(ApproveStoreVisitExtraInformationActivity activity, View it) {
      // Navigation only happens when Launcher.check() passes; otherwise the tap does nothing.
      if (Launcher.check()) {
         Launcher.navigation(StoreVisitRecordDetailsLauncher.class).startActivity(activity.getMContext(), activity.pkRealCompanyStoreVisit);
      }

   }

   @Override
   public void initData() {
      // Defaults to 0 when the extra is missing, and the request is still sent with that value.
      this.approveRecordID = this.getIntent().getIntExtra("extraApproveRecordID", 0);
      this.getApproveVisitData();
   }

   @Override
   public void onMapLoaded() {
      // Counterpart of the flag check at the end of handelApproveVisitData.
      this.isMapLoaded = true;
      // The markers are drawn once both the map and the data are ready
      if (this.isInitMap) {
         this.setMapData();
      }

      // Each step looks the map view up again and null-checks it; any exception here is only
      // printed, so it does not reach the caller.
      try {
         TextureMapView mapView = (TextureMapView)this.findViewById(R.id.mMapView);
         if (mapView != null) {
            // Removes the map view's child at index 1.
            mapView.removeViewAt(1);
         }

         mapView = (TextureMapView)this.findViewById(R.id.mMapView);
         if (mapView != null) {
            mapView.showZoomControls(false);
         }

         mapView = (TextureMapView)this.findViewById(R.id.mMapView);
         if (mapView != null) {
            mapView.showScaleControl(false);
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   private final void getApproveVisitData() {
      // Parses the source's JSON into ApproveStoreVisitTask on the io scheduler and delivers the
      // result on the main thread. bindUntilEvent(DESTROY) ends the subscription when the activity
      // is destroyed, so neither callback touches a dead screen.
      ApproveApiService.Companion.getInstance(this.getMContext()).getApproveSourceData(this.approveRecordID).map((ApproveSource it) -> {
         Type type = (new TypeToken<ApproveStoreVisitTask>() {
         }).getType();
         return (ApproveStoreVisitTask)JsonUtils.fromJson2(it.getSourceData(), type);
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<ApproveStoreVisitTask>() {
         @Override
         public void onSuccess(ApproveStoreVisitTask data) {
            ApproveStoreVisitExtraInformationActivity.this.handelApproveVisitData(data);
         }

         @Override
         public void onFailure(RespException e) {
            ApproveStoreVisitExtraInformationActivity.this.handleFailureData(e);
         }
      });
   }

   private final void handelApproveVisitData(ApproveStoreVisitTask data) {
      // The rest of this method dereferences getStoreVisit() without checks, so a missing store
      // visit shows a toast and closes the screen instead.
      if (data.getStoreVisit() == null) {
         this.showToast("数据错误");
         this.finish();
         return;
      }

      StoreVisitDetails storeVisit = data.getStoreVisit();
      String pkRealCompanyStoreVisit;
      // A null record key falls back to an empty string, so the details launcher always gets a
      // non-null key.
      if (storeVisit == null || (pkRealCompanyStoreVisit = storeVisit.getPkRealCompanyStoreVisit()) == null) {
         pkRealCompanyStoreVisit = "";
      }

      this.pkRealCompanyStoreVisit = pkRealCompanyStoreVisit;
      AppCompatTextView textView = (AppCompatTextView)this.findViewById(R.id.mTvCity);
      String format = "【%s-%s】";
      Object[] args = new Object[]{data.getStoreVisit().getCity(), data.getStoreVisit().getDistrict()};
      // For city "A" and district "B" the header reads "【A-B】"; Arrays.copyOf only copies the
      // varargs array.
      String text = String.format(format, Arrays.copyOf(args, args.length));
      textView.setText(text);
      textView = (AppCompatTextView)this.findViewById(R.id.mTvCompany);
      format = "%s - %s";
      args = new Object[]{data.getStoreVisit().getRealCompanyName(), data.getStoreVisit().getStoreName()};
      text = String.format(format, Arrays.copyOf(args, args.length));
      textView.setText(text);
      ((AppCompatTextView)this.findViewById(R.id.mTvVisitTime)).setText(DateUtils.formatDate(data.getStoreVisit().getCreateTime(), DateUtils.DEFAULT_FORMAT));
      ((AppCompatTextView)this.findViewById(R.id.mTvLeaveStoreTime)).setText(DateUtils.formatDate(data.getStoreVisit().getLeaveStoreTime(), DateUtils.DEFAULT_FORMAT));
      ApproveStoreVisitTask.Location customerLocation = data.getCustomerLocation();
      String customerAddress;
      // A missing location or a null address shows as empty text rather than failing.
      if (customerLocation == null || (customerAddress = customerLocation.getAddress()) == null) {
         customerAddress = "";
      }

      ((AppCompatTextView)this.findViewById(R.id.mTvCompanyLocation)).setText(customerAddress);
      ApproveStoreVisitTask.Location leaveLocation = data.getLeaveLocation();
      String leaveAddress;
      if (leaveLocation == null || (leaveAddress = leaveLocation.getAddress()) == null) {
         leaveAddress = "";
      }

      ((AppCompatTextView)this.findViewById(R.id.mTvLeaveStoreLocation)).setText(leaveAddress);
      // The grid always gets exactly one item, the leave-store image path, whatever its value.
      List<SimpleMediaItem> mediaItems = new ArrayList<>();
      mediaItems.add(new SimpleMediaItem(data.getStoreVisit().getLeaveStoreImagePath()));
      this.mAdGridMediaDisplay.setList(mediaItems);
      AppCompatTextView distanceView = (AppCompatTextView)this.findViewById(R.id.mTvDistanceLeaveStore);
      // The distance is shown in whole metres, so a distance of 120 ends the text with "约120m".
      format = "离店位置距离客户位置约%dm";
      args = new Object[]{data.getDistance()};
      text = String.format(format, Arrays.copyOf(args, args.length));
      distanceView.setText(text);
      // Without a customer location the field keeps its previous value, which is null on the first
      // load, and setMapData then skips drawing.
      if (data.getCustomerLocation() != null) {
         double latitude = data.getCustomerLocation().getLatitude();
         double longitude = data.getCustomerLocation().getLongitude();
         this.customerLatlng = new LatLng(latitude, longitude);
      }

      if (data.getLeaveLocation() != null) {
         double latitude = data.getLeaveLocation().getLatitude();
         double longitude = data.getLeaveLocation().getLongitude();
         this.leaveLatlng = new LatLng(latitude, longitude);
      }

      this.distance = data.getDistance();
      // If the map has already loaded, the markers are drawn now; otherwise isInitMap hands the
      // drawing over to onMapLoaded.
      if (this.isMapLoaded) {
         this.setMapData();
      } else {
         this.isInitMap = true;
      }

      ((LoadingView)this.findViewById(R.id.mLoadingView)).hide();
   }

   private final void setMapData() {
      // When either point is missing, no markers are added and map gestures stay enabled.
      if (this.customerLatlng != null && this.leaveLatlng != null) {
         UiSettings uiSettings = this.mBaiduMap.getUiSettings();
         if (uiSettings != null) {
            // Gestures are disabled so the view stays framed on the two points.
            uiSettings.setAllGesturesEnabled(false);
         }

         ArrayList<LatLng> points = new ArrayList<>(2);
         points.add(this.customerLatlng);
         points.add(this.leaveLatlng);
         // The 50dp value goes only into the second padding slot of newLatLngZoom; the other three
         // slots get 20dp.
         int paddingHeight = DensityUtils.dpToPx(this.getMContext(), 50.0F);
         int paddingWidth = DensityUtils.dpToPx(this.getMContext(), 20.0F);
         LatLngBounds.Builder builder = new LatLngBounds.Builder();
         // The bounds cover just the two points, and the camera animates to fit them.
         builder.include((List)points);
         this.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), paddingWidth, paddingHeight, paddingWidth, paddingWidth));
         // The customer location is labelled "客户" and the leave location "业务员".
         this.addLocationMarker(this.customerLatlng, "客户");
         this.addLocationMarker(this.leaveLatlng, "业务员");
      }

   }

   private final void addLocationMarker(LatLng latLng, String text) {
      // Each call adds two overlays at the same point: the pin icon, and a text label drawn as a
      // bitmap and shifted by a yOffset of -20dp.
      BitmapDescriptor customerMakerIcon = BitmapDescriptorFactory.fromResource(R.drawable.biz_today_ic_approve_visit_location);
      MarkerOptions options = (new MarkerOptions()).position(latLng).icon(customerMakerIcon);
      this.mBaiduMap.addOverlay(options);
      // The TextView is never attached to a layout; BitmapDescriptorFactory.fromView renders it to
      // a bitmap for the label marker.
      TextView customerMakerLabel = new TextView(this.getMContext());
      customerMakerLabel.setBackground(ContextCompat.getDrawable(this.getMContext(), R.drawable.biz_today_shape_visit_plan_location_label_bg));
      customerMakerLabel.setText(text);
      customerMakerLabel.setTextSize(12.0F);
      customerMakerLabel.setTextColor(ContextCompat.getColor(this.getMContext(), R.color.color_base_text6));
      BitmapDescriptor customerLabelLabelIcon = BitmapDescriptorFactory.fromView((View)customerMakerLabel);
      int dpValue = DensityUtils.dpToPx(this.getMContext(), 20.0F);
      MarkerOptions customerMarkerLabelOptions = (new MarkerOptions()).position(latLng).yOffset(-dpValue).icon(customerLabelLabelIcon);
      this.mBaiduMap.addOverlay(customerMarkerLabelOptions);
   }

   /**
    * Switches the loading view to its error state and shows the exception message as a toast.
    */
   private final void handleFailureData(RespException e) {
      ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
      this.showToast(e.getMessage());
   }

   @Override
   protected void onResume() {
      // TextureMapView needs its owner's lifecycle forwarded to it, so the map view is resumed
      // after the activity.
      super.onResume();
      ((TextureMapView)this.findViewById(R.id.mMapView)).onResume();
   }

   @Override
   protected void onPause() {
      // The map view is paused together with the activity.
      super.onPause();
      ((TextureMapView)this.findViewById(R.id.mMapView)).onPause();
   }

   @Override
   protected void onDestroy() {
      // The map view is destroyed together with the activity.
      super.onDestroy();
      ((TextureMapView)this.findViewById(R.id.mMapView)).onDestroy();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   public static final class Companion {
      public final Intent createIntent(Context context, int approveRecordID) {
         Intent intent = new Intent(context, ApproveStoreVisitExtraInformationActivity.class);
         // Uses the same key that initData reads; if the two differ, the activity loads record 0.
         intent.putExtra("extraApproveRecordID", approveRecordID);
         return intent;
      }

      private Companion() {
      }
   }
}
