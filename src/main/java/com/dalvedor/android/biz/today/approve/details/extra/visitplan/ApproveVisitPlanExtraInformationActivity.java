/*
 * Shows the extra details of one visit-plan approval record: the record id comes from the
 * launching Intent, the task is fetched on a background thread, and on the main thread the result
 * fills the text views, a three-column media grid and a map with the customer and leave-store
 * positions. Drawing the map needs two events that can arrive in either order, the map-loaded
 * callback and the data. The isMapLoaded and isInitMap flags let whichever arrives second call
 * setMapData. The loading view shows loading from initView until the data handler hides it or a
 * failure switches it to error, and tapping its empty layout fetches again.
 */
package com.dalvedor.android.biz.today.approve.details.extra.visitplan;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.today.approve.api.ApproveApiService;
import com.dalvedor.android.biz.today.visitplan.apply.ApproveVisitPlanTask;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ApproveVisitPlanExtraInformationActivity extends BizActivity implements BaiduMap.OnMapLoadedCallback {
    /**
     * Single instance holding the Intent factory; the static createIntent below forwards to it.
     */
    public static final Companion Companion = new Companion();
    /** For Kotlin callers (ApproveDetailsViewImpl). */
    public static Intent createIntent(Context context, int approveRecordID) {
        return Companion.createIntent(context, approveRecordID);
    }
    /**
     * Written by Companion.createIntent and read back in initData, so both sides must use this
     * same key.
     */
    private static final String EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID";
    /**
     * Created in initView and filled from the response's image list in handelApproveVisitData.
     */
    private GridMediaDisplayAdapter mAdGridMediaDisplay;
    /**
     * Assigned in initView; initEvent, setMapData and addLocationMarker read it, so initView must
     * run before them.
     */
    private BaiduMap mBaiduMap;
    private int approveRecordId;

    /**
     * Both stay null when the response has no matching location, and setMapData draws nothing
     * unless both are set.
     */
    private LatLng customerLatlng;
    private LatLng leaveLatlng;

    private int distance;

    /**
     * Set only in onMapLoaded; handelApproveVisitData checks it to choose between drawing now and
     * deferring.
     */
    private boolean isMapLoaded;

    // Set when the data arrived before the map finished loading, so the map is filled once it loads
    private boolean isInitMap;

    /**
     * Holds the company key from the latest response and is passed to the company details screen
     * when the company name is tapped.
     */
    private String pkCompany = "";

    public ApproveVisitPlanExtraInformationActivity() {
        super();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return com.dalvedor.android.biz.today.R.layout.biz_today_activity_approve_visit_plan_extra_information;
    }

    @Override
    public void initView(@org.jetbrains.annotations.Nullable Bundle savedInstanceState, @org.jetbrains.annotations.Nullable View view) {
        RecyclerView mRvMedia = (RecyclerView) findViewById(com.dalvedor.android.biz.today.R.id.mRvMedia);
        // Nested scrolling is turned off so the grid does not take part in nested scrolling and
        // moves with the page around it.
        mRvMedia.setNestedScrollingEnabled(false);
        // Three images per row.
        mRvMedia.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        mAdGridMediaDisplay = new GridMediaDisplayAdapter();
        mRvMedia.setAdapter(mAdGridMediaDisplay);
        TextureMapView mMapView = (TextureMapView) findViewById(com.dalvedor.android.biz.today.R.id.mMapView);
        BaiduMap map = mMapView.getMap();
        mBaiduMap = map;
        ((LoadingView) findViewById(com.dalvedor.android.biz.today.R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(com.dalvedor.android.biz.today.R.id.mTvCompany)).setOnClickListener(view -> {
            // When Launcher.check() fails the tap does nothing.
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher.class).startActivity(getMContext(), pkCompany);
            }
        });
        ((LoadingView) findViewById(com.dalvedor.android.biz.today.R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            // Retry from the empty layout reruns the whole request; the listener is a Kotlin
            // function type, so it must return Unit.
            getApproveVisitData();
            return Unit.INSTANCE;
        });
        // The callback can fire before or after the response arrives; onMapLoaded handles both
        // orders.
        mBaiduMap.setOnMapLoadedCallback((BaiduMap.OnMapLoadedCallback) this);
    }

    @Override
    public void initData() {
        // A missing extra gives 0, and the request is still sent with that id.
        this.approveRecordId = getIntent().getIntExtra(EXTRA_APPROVE_RECORD_ID, 0);
        getApproveVisitData();
    }

    @Override
    public void onMapLoaded() {
        this.isMapLoaded = true;
        // The data arrived first and was deferred, so the map is drawn now that it can be.
        if (this.isInitMap) {
            setMapData();
        }
        // Removes the map view's child at index 1 and hides the zoom and scale controls; any
        // exception, such as a view with fewer children, is only printed so the screen still
        // works.
        try {
            TextureMapView textureMapView5 = (TextureMapView) findViewById(com.dalvedor.android.biz.today.R.id.mMapView);
            if (textureMapView5 != null) {
                textureMapView5.removeViewAt(1);
            }
            TextureMapView textureMapView6 = (TextureMapView) findViewById(com.dalvedor.android.biz.today.R.id.mMapView);
            if (textureMapView6 != null) {
                textureMapView6.showZoomControls(false);
            }
            TextureMapView textureMapView7 = (TextureMapView) findViewById(com.dalvedor.android.biz.today.R.id.mMapView);
            if (textureMapView7 != null) {
                textureMapView7.showScaleControl(false);
            }
        } catch (Exception exception) {
             exception.printStackTrace();
        }
    }

    private final void getApproveVisitData() {
        // The request runs on the io scheduler and results come back on the main thread because
        // both handlers touch views; bindUntilEvent(DESTROY) drops the result once the activity is
        // destroyed.
        ApproveApiService.Companion.getInstance(getMContext()).getApproveVisitPlanData(this.approveRecordId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<ApproveVisitPlanTask>() {
            @Override
            public void onSuccess(ApproveVisitPlanTask t) {
                handelApproveVisitData(t);
            }

            @Override
            public void onFailure(RespException e) {
                handleFailureData(e);
            }
        });
    }

    private final void handelApproveVisitData(ApproveVisitPlanTask data) {
        this.pkCompany = data.getPkCompany();
        AppCompatTextView mTvCity = (AppCompatTextView) findViewById(com.dalvedor.android.biz.today.R.id.mTvCity);
        // With city "A" and district "B" the text becomes "【A-B】".
        String format = String.format("【%s-%s】", Arrays.copyOf(new Object[]{data.getCity(), data.getDistrict()}, 2));
        mTvCity.setText(format);
        AppCompatTextView mTvCompany = (AppCompatTextView) findViewById(com.dalvedor.android.biz.today.R.id.mTvCompany);
        mTvCompany.setText(data.getCompany());
        AppCompatTextView mTvVisitTime = (AppCompatTextView) findViewById(com.dalvedor.android.biz.today.R.id.mTvVisitTime);
        // Visit and leave times are formatted with the same DateUtils.DEFAULT_FORMAT pattern.
        mTvVisitTime.setText(DateUtils.formatDate(data.getVisitTime(), DateUtils.DEFAULT_FORMAT));
        AppCompatTextView mTvLeaveStoreTime = (AppCompatTextView) findViewById(com.dalvedor.android.biz.today.R.id.mTvLeaveStoreTime);
        mTvLeaveStoreTime.setText(DateUtils.formatDate(data.getLeaveTime(), DateUtils.DEFAULT_FORMAT));
        AppCompatTextView mTvCompanyLocation = (AppCompatTextView) findViewById(com.dalvedor.android.biz.today.R.id.mTvCompanyLocation);
        ApproveVisitPlanTask.Location customerLocation = data.getCustomerLocation();
        // A missing location or address shows as empty text rather than "null"; the same rule
        // applies to the leave location below.
        String customerAddress = customerLocation != null ? customerLocation.getAddress() : null;
        mTvCompanyLocation.setText(customerAddress != null ? customerAddress : "");
        AppCompatTextView mTvLeaveStoreLocation = (AppCompatTextView) findViewById(com.dalvedor.android.biz.today.R.id.mTvLeaveStoreLocation);
        ApproveVisitPlanTask.Location leaveLocation = data.getLeaveLocation();
        String leaveAddress = leaveLocation != null ? leaveLocation.getAddress() : null;
        mTvLeaveStoreLocation.setText(leaveAddress != null ? leaveAddress : "");
        List mediaItems = new ArrayList();
        // With a null image list the adapter gets an empty list, so the grid shows nothing.
        if (!(data.getImageList() == null)) {
            List<String> imageList = data.getImageList();
            for (String image : imageList) {
                mediaItems.add(new SimpleMediaItem(image));
            }
        }
        this.mAdGridMediaDisplay.setList(mediaItems);
        AppCompatTextView mTvDistanceLeaveStore = (AppCompatTextView) findViewById(com.dalvedor.android.biz.today.R.id.mTvDistanceLeaveStore);
        // A distance of 120 gives the text "离店位置距离客户位置约120m".
        String format2 = String.format("离店位置距离客户位置约%dm", Arrays.copyOf(new Object[]{data.getDistance()}, 1));
        mTvDistanceLeaveStore.setText(format2);
        // Coordinates are kept only when the location object is present; otherwise the field keeps
        // its earlier value.
        if (data.getCustomerLocation() != null) {
            ApproveVisitPlanTask.Location location = data.getCustomerLocation();
            double latitude = location.getLatitude();
            location = data.getCustomerLocation();
            double lng = location.getLongitude();
            this.customerLatlng = new LatLng(latitude, lng);
        }
        if (data.getLeaveLocation() != null) {
            ApproveVisitPlanTask.Location location = data.getLeaveLocation();
            double latitude = location.getLatitude();
            location = data.getLeaveLocation();
            double lng = location.getLongitude();
            this.leaveLatlng = new LatLng(latitude, lng);
        }
        this.distance = data.getDistance();
        // If the map is ready the markers are drawn now; otherwise the flag makes onMapLoaded draw
        // them later.
        if (this.isMapLoaded) {
            setMapData();
        } else {
            this.isInitMap = true;
        }
        ((LoadingView) findViewById(com.dalvedor.android.biz.today.R.id.mLoadingView)).hide();
    }

    private final void setMapData() {
        // Without both points nothing is drawn and map gestures stay enabled.
        if ((this.customerLatlng != null) && (this.leaveLatlng != null)) {
            UiSettings uiSettings = this.mBaiduMap.getUiSettings();
            if (uiSettings != null) {
                // Gestures are turned off so the user cannot move the map away from the framed
                // points.
                uiSettings.setAllGesturesEnabled(false);
            }
            ArrayList<LatLng> points = new ArrayList<>(2);
            points.add(this.customerLatlng);
            points.add(this.leaveLatlng);
            // Top padding is 50dp and the other sides 20dp, which leaves more room at the top,
            // where the labels sit above the markers.
            int paddingTop = DensityUtils.dpToPx(getMContext(), 50.0f);
            int paddingRL = DensityUtils.dpToPx(getMContext(), 20.0f);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(points);
            // The camera animates to a zoom that fits both points inside the padded area, passed
            // as left, top, right, bottom.
            this.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), paddingRL, paddingTop, paddingRL, paddingRL));
            // Each point gets a marker and a label, one captioned for the customer and one for the
            // salesperson.
            addLocationMarker(this.customerLatlng, "客户");
            addLocationMarker(this.leaveLatlng, "业务员");
        }
    }

    private final void addLocationMarker(LatLng latLng, String text) {
        // Each call adds two overlays at the same position: the location icon and a text label
        // drawn from a view.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(com.dalvedor.android.biz.today.R.drawable.biz_today_ic_approve_visit_location);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        this.mBaiduMap.addOverlay((OverlayOptions) markerOptions);
        TextView tvLabel = new TextView(getMContext());
        tvLabel.setBackground(ContextCompat.getDrawable(getMContext(), com.dalvedor.android.biz.today.R.drawable.biz_today_shape_visit_plan_location_label_bg));
        tvLabel.setText(text);
        tvLabel.setTextSize(12.0f);
        tvLabel.setTextColor(ContextCompat.getColor(getMContext(), com.dalvedor.android.biz.today.R.color.color_base_text6));
        // The TextView is never attached to a layout; fromView renders it into a bitmap used as
        // the label's marker icon.
        BitmapDescriptor bitmapLabel = BitmapDescriptorFactory.fromView((View)tvLabel);
        int yOffset = DensityUtils.dpToPx(getMContext(), 20.0f);
        // The label sits above the location icon
        MarkerOptions options = new MarkerOptions().position(latLng).yOffset((-yOffset)).icon(bitmapLabel);
        this.mBaiduMap.addOverlay((OverlayOptions)options);
    }

    private final void handleFailureData(RespException e) {
        ((LoadingView) findViewById(com.dalvedor.android.biz.today.R.id.mLoadingView)).showType(LoadingView.ERROR);
        showToast(e.getMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextureMapView) findViewById(com.dalvedor.android.biz.today.R.id.mMapView)).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((TextureMapView) findViewById(com.dalvedor.android.biz.today.R.id.mMapView)).onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TextureMapView) findViewById(com.dalvedor.android.biz.today.R.id.mMapView)).onDestroy();
    }

    public static final class Companion {
        /**
         * The private constructor keeps the static Companion field as the only instance.
         */
        private Companion() {
            super();
        }

        public final Intent createIntent(Context context, int approveRecordID) {
            // Explicit Intent for this activity that carries the record id under the key initData
            // reads.
            Intent intent = new Intent(context, ApproveVisitPlanExtraInformationActivity.class);
            intent.putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID);
            return intent;
        }
    }
}
