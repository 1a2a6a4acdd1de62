package com.dalvedor.android.biz.today.businessdispatch.create.address;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.map.location.LocationMode;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.today.R;
import com.hjq.toast.ToastUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.ref.WeakReference;

@Metadata(
        mv = {1, 5, 1},
        k = 1,
        xi = 48,
        d1 = {"\0\u0092\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0007\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0006\n\u0002\b\u000b\u0018\0 O2\u00020\u00012\u00020\u00022\u00020\u0003:\u0002OPB\u000f\b\u0016\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006B\u0019\b\u0016\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0007\u001a\u0004\u0018\u00010\b\u00a2\u0006\u0002\u0010\tB!\b\u0016\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0007\u001a\u0004\u0018\u00010\b\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ\b\u0010/\u001a\u00020'H\u0002J\u0010\u00100\u001a\u00020\u00132\u0006\u00101\u001a\u000202H\u0016J\b\u00103\u001a\u00020'H\u0002J\b\u00104\u001a\u00020'H\u0002J\b\u00105\u001a\u00020'H\u0002J\b\u00106\u001a\u00020'H\u0002J\u0006\u00107\u001a\u00020'J(\u00108\u001a\u00020'2\u0006\u0010\"\u001a\u00020\u000e2\u0006\u0010$\u001a\u00020#2\u0006\u0010%\u001a\u00020#2\u0006\u0010&\u001a\u00020#H\u0002J\u0006\u00109\u001a\u00020'J\b\u0010:\u001a\u00020'H\u0016J\u0010\u0010;\u001a\u00020'2\u0006\u0010<\u001a\u00020=H\u0016J\u0010\u0010>\u001a\u00020'2\u0006\u0010<\u001a\u00020=H\u0016J\u0010\u0010?\u001a\u00020'2\u0006\u0010<\u001a\u00020=H\u0016J\u0018\u0010?\u001a\u00020'2\u0006\u0010<\u001a\u00020=2\u0006\u0010@\u001a\u00020\u000bH\u0016J\u0006\u0010A\u001a\u00020'J\u0006\u0010B\u001a\u00020'J\u0006\u0010C\u001a\u00020'J\u001e\u0010D\u001a\u00020'2\u0006\u0010E\u001a\u00020F2\u0006\u0010G\u001a\u00020F2\u0006\u0010-\u001a\u00020\u0013Jh\u0010H\u001a\u00020'2`\u0010I\u001a\\\u0012\u0013\u0012\u00110\u000e\u00a2\u0006\f\b \u0012\b\b!\u0012\u0004\b\b(\"\u0012\u0013\u0012\u00110#\u00a2\u0006\f\b \u0012\b\b!\u0012\u0004\b\b($\u0012\u0013\u0012\u00110#\u00a2\u0006\f\b \u0012\b\b!\u0012\u0004\b\b(%\u0012\u0013\u0012\u00110#\u00a2\u0006\f\b \u0012\b\b!\u0012\u0004\b\b(&\u0012\u0004\u0012\u00020'0\u001fJ\u0010\u0010J\u001a\u00020'2\b\u0010\"\u001a\u0004\u0018\u00010\u000eJ\u0010\u0010K\u001a\u00020'2\u0006\u0010L\u001a\u00020#H\u0002J\b\u0010M\u001a\u00020'H\u0002J\u0016\u0010N\u001a\u00020'2\u0006\u0010E\u001a\u00020F2\u0006\u0010G\u001a\u00020FR\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0015\u001a\u0004\u0018\u00010\u000e8BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0016\u0010\u0017R\u0010\u0010\u0018\u001a\u0004\u0018\u00010\u0019X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001a\u001a\u0004\u0018\u00010\u001bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001c\u001a\u0004\u0018\u00010\u001dX\u0082\u000e\u00a2\u0006\u0002\n\0Rj\u0010\u001e\u001a^\u0012\u0013\u0012\u00110\u000e\u00a2\u0006\f\b \u0012\b\b!\u0012\u0004\b\b(\"\u0012\u0013\u0012\u00110#\u00a2\u0006\f\b \u0012\b\b!\u0012\u0004\b\b($\u0012\u0013\u0012\u00110#\u00a2\u0006\f\b \u0012\b\b!\u0012\u0004\b\b(%\u0012\u0013\u0012\u00110#\u00a2\u0006\f\b \u0012\b\b!\u0012\u0004\b\b(&\u0012\u0004\u0012\u00020'\u0018\u00010\u001fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010(\u001a\u0004\u0018\u00010)X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010*\u001a\u0004\u0018\u00010+X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010,\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010-\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010.\u001a\u00020\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006Q"},
        d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/create/address/SelectAddressMapLayout;", "Landroid/widget/FrameLayout;", "Lcom/baidu/mapapi/map/BaiduMap$OnMapLoadedCallback;", "Lcom/baidu/mapapi/map/BaiduMap$OnMapStatusChangeListener;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "changeLatlng", "Lcom/baidu/mapapi/model/LatLng;", "currentLatLng", "defaultZoom", "", "isInitMap", "", "isMapLoaded", "latLngFromScreenLocation", "getLatLngFromScreenLocation", "()Lcom/baidu/mapapi/model/LatLng;", "mBaiduMap", "Lcom/baidu/mapapi/map/BaiduMap;", "mCoder", "Lcom/baidu/mapapi/search/geocode/GeoCoder;", "mGeoListener", "Lcom/dalvedor/android/biz/today/businessdispatch/create/address/SelectAddressMapLayout$GeoListener;", "mLocationChangeListener", "Lkotlin/Function4;", "Lkotlin/ParameterName;", "name", "latLng", "", "district", "street", "streetNumber", "", "mMapView", "Lcom/baidu/mapapi/map/TextureMapView;", "mViewScreenCenter", "Landroid/view/View;", "mapChangeBehavior", "repositionEnable", "variableZoom", "comparativeDistanceIsCorrect", "dispatchTouchEvent", "ev", "Landroid/view/MotionEvent;", "init", "initEvent", "initMapData", "initView", "initViewStub", "locationChangeCallback", "onDestroy", "onMapLoaded", "onMapStatusChange", "mapStatus", "Lcom/baidu/mapapi/map/MapStatus;", "onMapStatusChangeFinish", "onMapStatusChangeStart", "i", "onPause", "onResume", "releaseLbs", "setLatLng", "latitude", "", "longitude", "setOnLocationChangeListener", "listener", "showMapCenter", "showToast", "text", "startLocation", "updateLatLng", "Companion", "GeoListener", "module-biz-today_release"}
)
public final class SelectAddressMapLayout extends FrameLayout implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener {
    public static final SelectAddressMapLayout.Companion Companion = new SelectAddressMapLayout.Companion(null);
    private final float defaultZoom;
    private float variableZoom;
    private int mapChangeBehavior;
    private boolean isMapLoaded;
    private boolean isInitMap;
    private boolean repositionEnable;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private LatLng currentLatLng;
    private LatLng changeLatlng;
    private GeoCoder mCoder;
    private SelectAddressMapLayout.GeoListener mGeoListener;
    private Function4<? super LatLng, ? super String, ? super String, ? super String, Unit> mLocationChangeListener;
    private View mViewScreenCenter;
    private static final int SEARCH_RADIUS = 500;

    public static final LatLng getCurrentLatLng(SelectAddressMapLayout layout) {
        return layout.currentLatLng;
    }

    public static final void forwardLocationChange(SelectAddressMapLayout layout, LatLng latLng, String district, String street, String streetNumber) {
        layout.notifyLocationChange(latLng, district, street, streetNumber);
    }

    public static final void showToastFor(SelectAddressMapLayout layout, String text) {
        layout.showToast(text);
    }

    public static final LatLng getChangeLatLng(SelectAddressMapLayout layout) {
        return layout.changeLatlng;
    }

    public SelectAddressMapLayout(Context context) {
        super(context);
        this.defaultZoom = 19.0F;
        this.variableZoom = 19.0F;
        this.repositionEnable = true;
        this.initView();
    }

    public SelectAddressMapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultZoom = 19.0F;
        this.variableZoom = 19.0F;
        this.repositionEnable = true;
        this.initView();
    }

    public SelectAddressMapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defaultZoom = 19.0F;
        this.variableZoom = 19.0F;
        this.repositionEnable = true;
        this.initView();
    }

    private final void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.biz_today_layout_select_address_map_view_stub, this);
    }

    public final void init() {
        this.initViewStub();
        this.initEvent();
    }

    private final void initViewStub() {
        ViewStub viewStub = (ViewStub) this.findViewById(R.id.mViewStub);
        View view = viewStub.inflate();
        this.mMapView = (TextureMapView) view.findViewById(R.id.mMapView);
        this.mViewScreenCenter = view.findViewById(R.id.mViewScreenCenter);
        TextureMapView mapView = this.mMapView;
        this.mBaiduMap = mapView != null ? mapView.getMap() : null;
        this.mCoder = GeoCoder.newInstance();
        this.mGeoListener = new SelectAddressMapLayout.GeoListener(this);
    }

    private final void initEvent() {
        BaiduMap baiduMap = this.mBaiduMap;
        if (baiduMap != null) {
            baiduMap.setOnMapLoadedCallback(this);
        }

        baiduMap = this.mBaiduMap;
        if (baiduMap != null) {
            baiduMap.setOnMapStatusChangeListener(this);
        }

        GeoCoder coder = this.mCoder;
        if (coder != null) {
            coder.setOnGetGeoCodeResultListener(this.mGeoListener);
        }

    }

    public final void setLatLng(double latitude, double longitude, boolean repositionEnable) {
        this.repositionEnable = repositionEnable;
        this.currentLatLng = new LatLng(latitude, longitude);
        if (this.isMapLoaded) {
            this.initMapData();
        } else {
            this.isInitMap = true;
        }
    }

    public final void setLatLng(double latitude, double longitude) {
        this.currentLatLng = new LatLng(latitude, longitude);
        this.updateLatLng(this.currentLatLng);
    }

    public final void setOnLocationChangeListener(Function4<? super LatLng, ? super String, ? super String, ? super String, Unit> listener) {
        this.mLocationChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 0) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == 1) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapLoaded() {
        this.isMapLoaded = true;
        if (this.isInitMap) {
            this.initMapData();
        }

        try {
            // drop the map view's second child and hide the built-in zoom and scale controls
            TextureMapView mapView = this.mMapView;
            if (mapView != null) {
                mapView.removeViewAt(1);
            }

            mapView = this.mMapView;
            if (mapView != null) {
                mapView.showZoomControls(false);
            }

            mapView = this.mMapView;
            if (mapView != null) {
                mapView.showScaleControl(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        this.mapChangeBehavior = i;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (this.mapChangeBehavior == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
            this.releaseLbs();
            if (mapStatus.zoom == this.variableZoom) {
                LatLng centerLatLng = this.getLatLngFromScreenLocation();
                if (centerLatLng != null) {
                    this.changeLatlng = centerLatLng;
                    this.showMapCenter();
                }
            }

            this.variableZoom = mapStatus.zoom;
        }

    }

    private final void initMapData() {
        this.updateLatLng(this.currentLatLng);
        if (this.repositionEnable) {
            HandlerUtils.getMainHandler().postDelayed(() -> this.startLocation(), 200L);
        } else {
            this.releaseLbs();
        }

        BaiduMap baiduMap = this.mBaiduMap;
        UiSettings uiSettings = baiduMap != null ? baiduMap.getUiSettings() : null;
        if (uiSettings != null) {
            uiSettings.setAllGesturesEnabled(true);
        }

    }

    private final void startLocation() {
        LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLocation(BDLocation location) {
                SelectAddressMapLayout.this.updateLatLng(SelectAddressMapLayout.getCurrentLatLng(SelectAddressMapLayout.this));
            }

            @Override
            public void onFail() {
                SelectAddressMapLayout.showToastFor(SelectAddressMapLayout.this, "定位失败，请检查是否开启 位置信息 开关");
                SelectAddressMapLayout.this.releaseLbs();
            }
        }, LocationMode.PERSISTENT);
    }

    public final void updateLatLng(LatLng latLng) {
        if (latLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(this.variableZoom);
            BaiduMap baiduMap = this.mBaiduMap;
            if (baiduMap != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

        }
    }

    // map position under the screen-center marker view, relative to this layout's top
    private final LatLng getLatLngFromScreenLocation() {
        Point windowPoint = new Point();
        int[] centerPoint = new int[2];
        View centerView = this.mViewScreenCenter;
        if (centerView != null) {
            centerView.getLocationOnScreen(centerPoint);
        }

        int[] layoutLocation = new int[2];
        this.getLocationOnScreen(layoutLocation);
        windowPoint.x = centerPoint[0];
        windowPoint.y = centerPoint[1] - layoutLocation[1];
        BaiduMap baiduMap = this.mBaiduMap;
        if (baiduMap != null) {
            Projection projection = baiduMap.getProjection();
            if (projection != null) {
                return projection.fromScreenLocation(windowPoint);
            }
        }

        return null;
    }

    private final void showMapCenter() {
        if (this.currentLatLng != null && this.changeLatlng != null) {
            DistanceUtil.getDistance(this.currentLatLng, this.changeLatlng);
            GeoCoder coder = this.mCoder;
            if (coder != null) {
                coder.reverseGeoCode((new ReverseGeoCodeOption()).location(this.changeLatlng).radius(500));
            }
        }

    }

    public final void releaseLbs() {
        LocationHelper.getInstance().stopLocation();
    }

    private final void notifyLocationChange(LatLng latLng, String district, String street, String streetNumber) {
        Function4<? super LatLng, ? super String, ? super String, ? super String, Unit> listener = this.mLocationChangeListener;
        if (listener != null && listener != null) {
            listener.invoke(latLng, district, street, streetNumber);
        }
    }

    public void locationChangeCallback() {
    }

    public final void onResume() {
        TextureMapView mapView = this.mMapView;
        if (mapView != null) {
            mapView.onResume();
        }

    }

    public final void onPause() {
        TextureMapView mapView = this.mMapView;
        if (mapView != null) {
            mapView.onPause();
        }

    }

    public final void onDestroy() {
        this.releaseLbs();
        SelectAddressMapLayout.GeoListener geoListener = this.mGeoListener;
        if (geoListener != null) {
            if (geoListener != null) {
                geoListener.onDestroy();
            }

            this.mGeoListener = null;
        }

        GeoCoder coder = this.mCoder;
        if (coder != null) {
            if (coder != null) {
                coder.destroy();
            }

            this.mCoder = null;
        }

        this.mBaiduMap = null;
        TextureMapView mapView = this.mMapView;
        if (mapView != null) {
            mapView.onDestroy();
        }

        this.mMapView = null;
        this.mLocationChangeListener = null;
    }

    private final void showToast(String text) {
        ToastUtils.show(text);
    }

    @Metadata(
            mv = {1, 5, 1},
            k = 1,
            xi = 48,
            d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"},
            d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/create/address/SelectAddressMapLayout$Companion;", "", "()V", "TOLERANCE_DISTANCE", "", "module-biz-today_release"}
    )
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @Metadata(
            mv = {1, 5, 1},
            k = 1,
            xi = 48,
            d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\b\u001a\u00020\tJ\u0012\u0010\n\u001a\u00020\t2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016J\u0012\u0010\r\u001a\u00020\t2\b\u0010\u000b\u001a\u0004\u0018\u00010\u000eH\u0016R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0006\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f"},
            d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/create/address/SelectAddressMapLayout$GeoListener;", "Lcom/baidu/mapapi/search/geocode/OnGetGeoCoderResultListener;", "view", "Lcom/dalvedor/android/biz/today/businessdispatch/create/address/SelectAddressMapLayout;", "(Lcom/dalvedor/android/biz/today/businessdispatch/create/address/SelectAddressMapLayout;)V", "mView", "mWeakReference", "Ljava/lang/ref/WeakReference;", "onDestroy", "", "onGetGeoCodeResult", "p0", "Lcom/baidu/mapapi/search/geocode/GeoCodeResult;", "onGetReverseGeoCodeResult", "Lcom/baidu/mapapi/search/geocode/ReverseGeoCodeResult;", "module-biz-today_release"}
    )
    private static final class GeoListener implements OnGetGeoCoderResultListener {
        private SelectAddressMapLayout mView;
        private WeakReference<SelectAddressMapLayout> mWeakReference;

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (this.mView != null && result != null) {
                SelectAddressMapLayout view;
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    view = this.mView;
                    if ((view == null ? null : SelectAddressMapLayout.getChangeLatLng(view)) != null) {
                        view = this.mView;
                        if (view != null) {
                            SelectAddressMapLayout.showToastFor(view, "修改位置成功");
                        }

                        ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
                        view = this.mView;
                        if (view != null) {
                            view.updateLatLng(SelectAddressMapLayout.getChangeLatLng(view));
                        }

                        view = this.mView;
                        if (view == null) {
                            return;
                        }

                        LatLng changeLatLng = SelectAddressMapLayout.getChangeLatLng(view);
                        if (changeLatLng == null) {
                            return;
                        }

                        view = this.mView;
                        if (view == null) {
                            return;
                        }

                        SelectAddressMapLayout.forwardLocationChange(view, changeLatLng, address.district, address.street, address.streetNumber);
                        return;
                    }
                }

                view = this.mView;
                if (view != null) {
                    view.updateLatLng(SelectAddressMapLayout.getCurrentLatLng(view));
                }

                view = this.mView;
                if (view != null) {
                    SelectAddressMapLayout.showToastFor(view, "修改失败，请再次尝试");
                }

            }
        }

        public final void onDestroy() {
            this.mView = null;
            WeakReference<SelectAddressMapLayout> reference = this.mWeakReference;
            if (reference != null) {
                reference.clear();
            }

            this.mWeakReference = null;
        }

        public GeoListener(SelectAddressMapLayout view) {
            this.mWeakReference = new WeakReference<>(view);
            this.mView = this.mWeakReference.get();
        }
    }
}
