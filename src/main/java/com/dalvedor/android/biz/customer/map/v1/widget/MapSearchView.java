/*
 * Wraps a map view that shows company stores as clustered markers, centres on the user's location
 * and asks its host to reload stores when the visible area changes enough. Callers must call
 * initialize() after construction, then feed data through setStores(), which rebuilds the cluster
 * items from the stored list and redraws the location marker. Map-status callbacks record the zoom
 * and reason at the start of a change and compare them at the finish to decide whether to fire the
 * refresh listener. Tapping a cluster zooms in by a fixed step, or at the top zoom level lists its
 * stores in a dialog. Marker and list taps both go to the store-click listener, and destroy()
 * releases the map and nulls the fields that the other methods use.
 */
package com.dalvedor.android.biz.customer.map.v1.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.common.map.clusterutil.clustering.Cluster;
import com.dalvedor.android.biz.common.map.clusterutil.clustering.ClusterItem;
import com.dalvedor.android.biz.common.map.clusterutil.clustering.ClusterManager;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.common.utils.ScreenUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.session.CustomerSession;
import com.dalvedor.android.biz.customer.map.v1.MapActivity;
import com.dalvedor.android.biz.customer.map.v1.adapter.StoreListAdapter;
import com.dalvedor.android.biz.customer.map.v1.listener.LocationListener;
import com.dalvedor.android.biz.customer.map.v1.listener.MapLoadedListener;
import com.dalvedor.android.biz.customer.map.v1.listener.RefreshListener;
import com.dalvedor.android.biz.customer.map.v1.listener.StoreMarkerClickListener;
import com.dalvedor.android.biz.customer.map.v1.model.CompanyStore;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MapSearchView extends RelativeLayout implements View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    private static final String TAG = MapSearchView.class.getSimpleName();

    private TextureMapView mapView;
    private BaiduMap baiduMap;

    private RecyclerView storeList;

    private StoreListAdapter storeListAdapter;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    /**
     * Marker icons for business status values 1 to 6, decoded once in setupViews and shared by
     * every marker that refreshMarkers builds.
     */
    private BitmapDescriptor businessStatusIcon1, businessStatusIcon2, businessStatusIcon3,
            businessStatusIcon4, businessStatusIcon5, businessStatusIcon6;
    private MapLoadedListener mapLoadedListener;
    private LocationListener locationResultListener;
    private ClusterManager<StoreMarker> clusterManager;
    private RefreshListener refreshListener;
    private StoreMarkerClickListener storeMarkerClickListener;
    private LatLng currentLocation;

    /**
     * Zoom recorded when a map change starts and when it finishes; the finish handler compares
     * them, and centerMapAt reuses endZoom as the zoom to keep.
     */
    private float startZoom, endZoom;
    /**
     * Reason code of the map change in progress, saved at start so the finish callback can tell
     * gestures from API animations.
     */
    private int mapChangeBehavior;

    private final float defaultZoom = 16.0f;
    /**
     * Zoom levels added per cluster tap, e.g. a tap at zoom 15 animates to 18.
     */
    private final float zoomStep = 3.0f;
    /**
     * Last bounds read by getLatLngFromScreenLocation(); stays null until that is called, and
     * while null a plain drag never triggers a refresh.
     */
    private LatLngBounds visibleBounds;
    /**
     * Backing list that refreshMarkers rebuilds the cluster items from, so zoom-driven
     * reclustering needs no new data.
     */
    private final List<CompanyStore> stores = new ArrayList<>();

    public MapSearchView(Context context) {
        super(context);
        initView();
    }

    public MapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Constructors only inflate the layout; the map, list and cluster manager are created later in
     * initialize().
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.biz_customer_layout_map_search_view, this);
    }

    /**
     * Must run once before any other public method, because setupViews assigns baiduMap, mapView
     * and clusterManager that those methods dereference.
     */
    public void initialize() {
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        mapView = findViewById(R.id.map_view);
        baiduMap = mapView.getMap();

        // The store list is built in code rather than inflated so the same RecyclerView can be
        // handed to the cluster dialog and reused on every later showing.
        storeList = new RecyclerView(getContext());
        storeList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        storeList.setLayoutManager(new LinearLayoutManager(getContext()));
        storeListAdapter = new StoreListAdapter();
        storeList.setAdapter(storeListAdapter);

        businessStatusIcon1 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_business_status_01);
        businessStatusIcon2 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_business_status_02);
        businessStatusIcon3 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_business_status_03);
        businessStatusIcon4 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_business_status_04);
        businessStatusIcon5 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_business_status_05);
        businessStatusIcon6 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_business_status_06);

        //Initialises the Cluster Manager
        clusterManager = new ClusterManager<>(getContext(), baiduMap);
        // The cluster manager is attached as the status and marker-click listener here;
        // setupListeners later replaces the status listener with one that forwards each event to
        // it and adds the refresh logic.
        clusterManager.cluster();
        //Set the Cluster Manager to monitor the map state
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);
    }

    private void setupListeners() {
        findViewById(R.id.cv_start_location).setOnClickListener(this);
        findViewById(R.id.ib_zoom_in).setOnClickListener(this);
        findViewById(R.id.ib_zoom_out).setOnClickListener(this);
        baiduMap.setOnMapLoadedCallback(this);
        clusterManager.setOnClusterClickListener(this::onClusterClick);
        clusterManager.setOnClusterItemClickListener(this::notifyStoreClick);
        storeListAdapter.setOnItemClickListener(this::onStoreItemClick);
        // Each callback forwards to the cluster manager first so clustering stays in step with the
        // camera, then keeps the values that the refresh decision needs.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                clusterManager.onMapStatusChangeStart(mapStatus);

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                clusterManager.onMapStatusChangeStart(mapStatus, reason);
                startZoom = mapStatus.zoom;
                mapChangeBehavior = reason;
                logDebug("start:" + mapStatus.zoom);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                clusterManager.onMapStatusChange(mapStatus);

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                clusterManager.onMapStatusChangeFinish(mapStatus);
                endZoom = mapStatus.zoom;
                logDebug("end:" + mapStatus.zoom + "  mapChangeBehavior:" + mapChangeBehavior);
                // Same zoom at start and finish with a gesture reason means a pure drag; data
                // reloads only once the new centre lies outside the last recorded visibleBounds.
                if (endZoom == startZoom && mapChangeBehavior == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    logDebug("用户拖拽地图行为");
                    if (visibleBounds != null) {
                        LatLng target = mapStatus.target;
                        if (target != null && !visibleBounds.contains(target)) {
                            logDebug("用户拖拽地图行为，地图中心点离开屏幕。");
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        } else {
                            logDebug("用户拖拽地图行为，地图中心点 没有 离开屏幕。");
                        }
                    }

                } else if (mapChangeBehavior == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE
                        || mapChangeBehavior == BaiduMap.OnMapStatusChangeListener.REASON_API_ANIMATION) {
                    // Negative distance means zooming out; e.g. 16 to 14.2 gives -1.8 and
                    // refreshes, while 16 to 15 gives -1 and does not. Zooming in never refreshes.
                    double distance = endZoom - startZoom;

                    if (distance < 0 && Math.abs(distance) >= 1.6) {
                        logDebug("用户手势缩小地图，刷新数据。");
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                collapseBottomSheet();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    /**
     * Zoom 21 is treated as the top level, where zooming further cannot split the cluster, so its
     * stores are listed in a dialog instead. Below that the camera animates onto the cluster three
     * levels closer and the markers are reclustered.
     */
    private boolean onClusterClick(Cluster<StoreMarker> cluster) {
        float currentZoom = baiduMap.getMapStatus().zoom;
        if (currentZoom == 21) { //21级达到地图最大缩放级别
            showStoreDialog(cluster.getItems());
        } else {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(cluster.getPosition()).zoom(currentZoom + zoomStep);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            logDebug("更新聚合数据");
            //<editor-fold desc="需要立即更新点位数据">
            refreshMarkers();
            //</editor-fold>
        }
        // Returning false leaves the event to the cluster manager's default marker-click handling.
        return false;
    }

    /**
     * Returns true so a store-marker tap is treated as consumed after the listener is told.
     */
    private boolean notifyStoreClick(StoreMarker store) {
        if (null != store) {
            if (null != storeMarkerClickListener) {
                storeMarkerClickListener.onStoreMarkerClick(store);
            }
        }
        return true;
    }

    /**
     * Taps in the cluster dialog list report the same StoreMarker type as map marker taps, so one
     * listener serves both.
     */
    private void onStoreItemClick(BaseQuickAdapter adapter, View view, int position) {
        StoreMarker store = storeListAdapter.getItem(position);
        if (null != store && null != storeMarkerClickListener) {
            //要保证先关闭再点击
            if (dialog != null) {
                dialog.dismiss();
            }
            storeMarkerClickListener.onStoreMarkerClick(store);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.cv_start_location) {
            locate();
        } else if (id == R.id.ib_zoom_in) {
            //<editor-fold desc="地图放大">
            float currentZoom = baiduMap.getMapStatus().zoom;
            setMapZoom(currentZoom + 1);
            //</editor-fold>
        } else if (id == R.id.ib_zoom_out) {
            //<editor-fold desc="地图缩小">
            float currentZoom = baiduMap.getMapStatus().zoom;
            setMapZoom(currentZoom - 1);
            //</editor-fold>
        }
    }

    /**
     * 地图被点击时，如果底部面板展开或折叠，则将其隐藏。
     */
    private void collapseBottomSheet() {
        // Assumes the view is hosted in a MapActivity; any other context makes this cast throw
        // ClassCastException.
        BottomSheetBehavior<View> bottomSheetBehavior = ((MapActivity) getContext()).bottomSheetBehavior;
        if (bottomSheetBehavior != null && (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void showStoreDialog(Collection<StoreMarker> markers) {
        if (markers == null) {
            return;
        }
        // The adapter gets the new items before the dialog is shown, so a reused dialog always
        // lists the tapped cluster.
        storeListAdapter.setList(markers);
        // The dialog is created on the first call and reused afterwards, because the same
        // storeList can only be given to one parent view.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(getContext());
            //<editor-fold desc="设置dialog的视图为recycleView">
            dialogBuilder.setView(storeList);
            //</editor-fold>
            dialog = dialogBuilder.create();
        }
        //展示dialog
        dialog.show();
        //<editor-fold desc="设置dialog的视图高度">
        //RecyclerView的单个item高
        int itemHeight = DensityUtils.dpToPx(getContext(), 40f);
        //RecyclerView的总高度
        int viewHeight = itemHeight * storeListAdapter.getItemCount();
        // Height is capped at eight 40dp rows: 12 stores would need 480dp and get 320dp with
        // scrolling, while 5 stores wrap to 200dp.
        int maxHeight = itemHeight * 8;
        ViewGroup.LayoutParams params = storeList.getLayoutParams();
        if (viewHeight > maxHeight) {
            params.height = maxHeight;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        storeList.setLayoutParams(params);
        //</editor-fold>
    }

    public void locate() {
        LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onStart() {
                ToastUtils.show("定位中...");
            }

            @Override
            public void onLocation(BDLocation bdLocation) {

                // The location is saved and the map recentred only when a result listener is
                // registered; the session stores it as JSON that onMapLoaded reads back on the
                // next start.
                if (locationResultListener != null) {
                    currentLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    String location = JsonUtils.toJson3(currentLocation);
                    CustomerSession.INSTANCE.saveLocation(location);
                    //把地图移到 当前位置
                    centerOnCurrentLocation();
                    if (locationResultListener != null) {
                        locationResultListener.onLocationReceived(bdLocation);
                    }
                }


            }

            @Override
            public void onFail() {
                // Failure still notifies the listener through onLocationRequested so the host can
                // continue without a fix.
                if (locationResultListener != null) {
                    locationResultListener.onLocationRequested();
                }
                ToastUtils.show("定位失败，请重新尝试定位。");
            }
        });
    }

    public void setOnLocationResultListener(LocationListener listener) {
        this.locationResultListener = listener;
    }

    /**
     * Adds a plain overlay rather than a cluster item so the user's position is never merged into
     * a store cluster; setStores calls it after clear() removes all overlays.
     */
    private void addLocationMarker() {
        if (currentLocation != null) {
            BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.biz_ic_map_current_location);
            MarkerOptions option = new MarkerOptions()
                    .position(currentLocation)
                    .icon(locationIcon);
            baiduMap.addOverlay(option);
        }
    }

    /**
     * Animates to the current location at defaultZoom 16; does nothing until a location is known.
     */
    private void centerOnCurrentLocation() {
        if (currentLocation != null) {
            //构造MapStatus实例
            MapStatus.Builder builder = new MapStatus.Builder();
            //设置地图的中心、缩放
            builder.target(currentLocation)
                    .zoom(defaultZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    public void setCurrentLocation(LatLng latLng) {
        currentLocation = latLng;
        centerOnCurrentLocation();
    }


    /**
     * 移动地图，使指定坐标显示在屏幕上的 cp 位置
     *
     * @param latLng 一个地理坐标点
     * @param cp     该坐标点在屏幕上的目标位置
     */
    public void centerMapAt(LatLng latLng, Point cp) {
        if (latLng == null || cp == null || baiduMap == null) {
            return;
        }
        //用哪个地理位置点，以及哪个ScreenLocation（指地图屏幕上的某个坐标位置）来更新地图中心点
        //构造MapStatus实例
        MapStatus.Builder builder = new MapStatus.Builder();
        //设置地图的中心、缩放
        builder.target(latLng)
                .zoom(endZoom == 0 ? defaultZoom : endZoom)
                .targetScreen(cp);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 缩放至currentZoom,当 currentZoom<=3或>21，则不作任何修改
     */
    public void setMapZoom(float currentZoom) {
        // Accepts only zoom levels above 3 and up to 21: at zoom 4 the zoom-out button asks for 3
        // and is ignored, and at 21 zoom-in asks for 22 and is ignored.
        if (currentZoom <= 3 || currentZoom > 21 || baiduMap == null) {
            return;
        }
        float zoomLevel = currentZoom;
        //构造MapStatus实例
        MapStatus.Builder builder = new MapStatus.Builder();
        //以当前位置为中心点进行缩放
        builder.target(currentLocation)
                .zoom(zoomLevel);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    /**
     * 地图上显示方形区域(以经纬度标识)
     */
    public LatLngBounds getLatLngFromScreenLocation() {
        // Reads the bounds currently on screen and caches them in visibleBounds, which the drag
        // check in the status listener compares the new centre against.
        if (baiduMap != null && baiduMap.getMapStatus() != null) {
            visibleBounds = baiduMap.getMapStatus().bound;
        }
        return visibleBounds;
    }


    public void setStores(List<CompanyStore> stores) {
        // clear() removes every overlay, including the location marker, so the location marker is
        // added again after the clusters are rebuilt.
        baiduMap.clear();
        this.stores.clear();
        this.stores.addAll(stores);
        refreshMarkers();
        addLocationMarker();
    }

    /**
     * Rebuilds all cluster items from stores on each call, used by setStores for new data and by
     * cluster taps to recluster at once.
     */
    private void refreshMarkers() {
        List<StoreMarker> tempMarkers = new ArrayList<>();
        for (CompanyStore store : stores) {
            BitmapDescriptor icon = null;
            // A status outside 1 to 6 matches no case and leaves the icon null for that marker.
            switch (store.getBussinessStatus()) {
                case 1:
                    icon = businessStatusIcon1;
                    break;
                case 2:
                    icon = businessStatusIcon2;
                    break;
                case 3:
                    icon = businessStatusIcon3;
                    break;
                case 4:
                    icon = businessStatusIcon4;
                    break;
                case 5:
                    icon = businessStatusIcon5;
                    break;
                case 6:
                    icon = businessStatusIcon6;
                    break;
            }
            LatLng position = new LatLng(store.getLatitude(), store.getLongitude());
            tempMarkers.add(new StoreMarker(position,
                    icon,
                    store.getPKRealCompanyStore(),
                    store.getStoreName()));
        }
        // Items are cleared before adding so repeated calls do not duplicate markers, and
        // cluster() recomputes the groups for the current zoom.
        clusterManager.clearItems();
        clusterManager.addItems(tempMarkers);
        clusterManager.cluster();
    }

    /**
     * 地图加载完成
     */
    @Override
    public void onMapLoaded() {
        mapView.removeViewAt(1);

        // The built-in zoom controls are placed 44dp from the right edge and 228dp from the
        // bottom, then hidden; the layout's zoom buttons drive zoom through setMapZoom instead.
        int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 44f);
        int y = ScreenUtils.getScreenHeight(getContext()) - DensityUtils.dpToPx(getContext(), 228f);
        mapView.setZoomControlsPosition(new Point(x, y));
        mapView.showZoomControls(false);
        //<editor-fold desc="定位到我的位置">
        String location = CustomerSession.INSTANCE.getLocation();
        if (!TextUtils.isEmpty(location)) {
            try {
                // Restores the location that locate() saved; a stored value that fails to parse is
                // ignored and the map keeps its default position.
                currentLocation = JsonUtils.fromJson3(location, LatLng.class);
                //把地图移到 当前位置
                centerOnCurrentLocation();
            } catch (Exception ignored) {
            }
        }
        //</editor-fold>
        if (mapLoadedListener != null) {
            // Notifies the host after any saved location has been applied, so it can load stores
            // for that position.
            mapLoadedListener.onMapLoaded();
        }
    }

    /**
     * 设置 地图加载 监听
     */
    public void setOnMapLoadedListener(MapLoadedListener mapLoadedListener) {
        this.mapLoadedListener = mapLoadedListener;
    }

    /**
     * 设置 地图数据刷新 监听
     */
    public void setOnMapRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置 门店点位点击监听
     */
    public void setOnStoreMarkerClickListener(StoreMarkerClickListener storeMarkerClickListener) {
        this.storeMarkerClickListener = storeMarkerClickListener;
    }

    public void resume() {
        mapView.onResume();
    }

    public void pause() {
        mapView.onPause();
    }

    /**
     * Must be the last call: it nulls mapView, baiduMap and clusterManager, which resume, pause,
     * setStores and the click handlers dereference.
     */
    public void destroy() {
        mapView.onDestroy();
        clusterManager = null;
        locationResultListener = null;
        baiduMap = null;
        mapView = null;
    }

    private void logDebug(String message) {
    }

    /**
     * Immutable cluster item carrying a store's position, status icon, id and name; built only by
     * refreshMarkers and reported back to the host on taps.
     */
    public static class StoreMarker implements ClusterItem {
        private final LatLng position;
        private final BitmapDescriptor icon;
        private final String storeId;
        private final String storeName;

        StoreMarker(LatLng position, BitmapDescriptor icon, String storeId, String storeName) {
            this.position = position;
            this.icon = icon;
            this.storeId = storeId;
            this.storeName = storeName;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return icon;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }
    }

}
