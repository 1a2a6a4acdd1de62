package com.dalvedor.android.biz.today.storevisit.visit.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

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
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.ref.WeakReference;

public final class VisitMapLayout extends FrameLayout implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener {


    public static final Companion companion = new Companion(null);
    @Metadata(k=1, mv={1, 5, 1}, d1= "\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000¨\u0006\u0005", d2={"Lcom/dalvedor/android/biz/today/storevisit/visit/widget/VisitMapLayout$Companion;", "", "()V", "TOLERANCE_DISTANCE", "", "module-biz-today_release"}, xi=48)
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker wVar) {
            this();
        }
    }

    private static final int TOLERANCE_DISTANCE = 500;
    private TextureMapView mMapView;
    private View mViewScreenCenter;
    private CardView mCvStartLocation;
    private GeoCoder mCoder;

    private final float defaultZoom = 19.0f;
    private float currentZoom = defaultZoom;
    private LatLng currentLatLng;
    private LatLng changeLatlng;
    private boolean isInitMap;
    private boolean isMapLoaded;
    private boolean isNewVisit;
    private int mapChangeBehavior;
    private boolean variableZoom;
    private BaiduMap mBaiduMap;
    private GeoListener mGeoListener;

    private Function4<? super LatLng, ? super String, ? super String, ? super String, Unit> mLocationChangeListener;

    public void onLayoutReady() {
    }


    private static final class GeoListener implements OnGetGeoCoderResultListener {
        private VisitMapLayout mView;
        private WeakReference<VisitMapLayout> mWeakReference;

        public GeoListener(VisitMapLayout visitMapLayout) {
            Intrinsics.checkNotNullParameter(visitMapLayout, "view");
            this.mWeakReference = new WeakReference<>(visitMapLayout);
            this.mView = this.mWeakReference.get();
        }

        public void release() {
            this.mView = null;
            WeakReference weakReference = this.mWeakReference;
            if (weakReference != null) {
                weakReference.clear();
            }
            this.mWeakReference = null;
        }

        public void onGetGeoCodeResult(GeoCodeResult result) {
            
        }


        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (this.mView != null && result != null) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    VisitMapLayout visitMapLayout = this.mView;
                    Intrinsics.checkNotNull(visitMapLayout);
                    if (visitMapLayout.currentLatLng != null) {
                        VisitMapLayout visitMapLayout2 = this.mView;
                        Intrinsics.checkNotNull(visitMapLayout2);
                        visitMapLayout2.showToast("修改位置成功");
                        ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                        VisitMapLayout visitMapLayout3 = this.mView;
                        Intrinsics.checkNotNull(visitMapLayout3);
                        VisitMapLayout visitMapLayout4 = this.mView;
                        Intrinsics.checkNotNull(visitMapLayout4);
                        visitMapLayout3.animateToLatLng(visitMapLayout4.currentLatLng);
                        VisitMapLayout visitMapLayout5 = this.mView;
                        Intrinsics.checkNotNull(visitMapLayout5);
                        VisitMapLayout visitMapLayout6 = this.mView;
                        Intrinsics.checkNotNull(visitMapLayout6);
                        LatLng currentLatLng = visitMapLayout6.currentLatLng;
                        Intrinsics.checkNotNull(currentLatLng);
                        String district = addressDetail.district;
                        Intrinsics.checkNotNullExpressionValue(district, "address.district");
                        String street = addressDetail.street;
                        Intrinsics.checkNotNullExpressionValue(street, "address.street");
                        String streetNumber = addressDetail.streetNumber;
                        Intrinsics.checkNotNullExpressionValue(streetNumber, "address.streetNumber");
                        visitMapLayout5.notifyLocationChange(currentLatLng, district, street, streetNumber);
                        return;
                    }
                }
                VisitMapLayout visitMapLayout7 = this.mView;
                Intrinsics.checkNotNull(visitMapLayout7);
                VisitMapLayout visitMapLayout8 = this.mView;
                Intrinsics.checkNotNull(visitMapLayout8);
                visitMapLayout7.animateToLatLng(visitMapLayout8.changeLatlng);
                VisitMapLayout visitMapLayout9 = this.mView;
                Intrinsics.checkNotNull(visitMapLayout9);
                visitMapLayout9.showToast("修改失败，请再次尝试");
            }
        }
    }

    
    @Override
    public void onMapLoaded() {
        this.isMapLoaded = true;
        if (this.isInitMap) {
            initMapData();
        }
        try {
            TextureMapView textureMapView = this.mMapView;
            if (textureMapView != null) {
                textureMapView.removeViewAt(1);
            }
            TextureMapView textureMapView2 = this.mMapView;
            if (textureMapView2 != null) {
                textureMapView2.showZoomControls(false);
            }
            TextureMapView textureMapView3 = this.mMapView;
            if (textureMapView3 != null) {
                textureMapView3.showScaleControl(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    
    @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        Intrinsics.checkNotNullParameter(mapStatus, "mapStatus");
        this.mapChangeBehavior = i;
    }

    
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    
    @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Intrinsics.checkNotNullParameter(mapStatus, "mapStatus");
        if (this.mapChangeBehavior == 1 && this.isNewVisit) {
            releaseLbs();
            // Only a pure drag (same zoom) picks a new position
            if (mapStatus.zoom == this.currentZoom) {
                LatLng latLngFromScreenLocation = getLatLngFromScreenLocation();
                if (latLngFromScreenLocation != null) {
                    this.currentLatLng = latLngFromScreenLocation;
                    reverseGeocodeCurrent();
                }
            }
            this.currentZoom = mapStatus.zoom;
        }
    }

    public VisitMapLayout(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        inflateView();
    }

    public VisitMapLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        inflateView();
    }

    public VisitMapLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        inflateView();
    }

    private final void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.biz_today_layout_visit_map_view_stub, (ViewGroup) this);
    }

    public final void init() {
        initViewStub();
        initEvent();
    }

    private final void initViewStub() {
        View view=((ViewStub) findViewById(R.id.mViewStub)).inflate();
        mMapView = (TextureMapView) view.findViewById(R.id.mMapView);
        mCvStartLocation = (CardView) view.findViewById(R.id.mCvStartLocation);
        mViewScreenCenter = view.findViewById(R.id.mViewScreenCenter);
        TextureMapView textureMapView = this.mMapView;
        BaiduMap baiduMap = null;
        if (textureMapView != null) {
            baiduMap = textureMapView.getMap();
        }
        this.mBaiduMap = baiduMap;
        this.mCoder = GeoCoder.newInstance();
        this.mGeoListener = new GeoListener(this);
    }

    private final void initEvent() {
        CardView cardView = this.mCvStartLocation;
        if (cardView != null) {
            cardView.setOnClickListener(new OnClickListener() {
                @Override 
                public final void onClick(View view) {
                    VisitMapLayout.this.startLocation();
                }


            });
        }
        BaiduMap baiduMap = this.mBaiduMap;
        if (baiduMap != null) {
            baiduMap.setOnMapLoadedCallback(this);
        }
        BaiduMap baiduMap2 = this.mBaiduMap;
        if (baiduMap2 != null) {
            baiduMap2.setOnMapStatusChangeListener(this);
        }
        GeoCoder geoCoder = this.mCoder;
        if (geoCoder != null) {
            geoCoder.setOnGetGeoCodeResultListener((OnGetGeoCoderResultListener) this.mGeoListener);
        }
    }

    public final void setLatlng(double latitude, double longitude, boolean isNewVisit, boolean variableZoom) {
        this.isNewVisit = isNewVisit;
        this.variableZoom = variableZoom;
        if (!isNewVisit) {
            this.changeLatlng = new LatLng(latitude, longitude);
        }
        if (this.isMapLoaded) {
            initMapData();
        } else {
            this.isInitMap = true;
        }
    }

    public final void setOnLocationChangeListener(Function4<? super LatLng, ? super String, ? super String, ? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mLocationChangeListener = listener;
    }

    @Override 
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "ev");
        if (motionEvent.getAction() == 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (motionEvent.getAction() == 1) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    private final void initMapData() {
        animateToLatLng(this.changeLatlng);
        if (this.isNewVisit) {
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                public final void run() {
                    VisitMapLayout.this.startLocation();
                }
            }, 200);
        } else {
            releaseLbs();
        }
        BaiduMap baiduMap = this.mBaiduMap;
        if (baiduMap != null) {
            UiSettings uiSettings = baiduMap.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setAllGesturesEnabled(this.variableZoom);
            }
        }
        CardView cardView = this.mCvStartLocation;
        if (cardView != null) {
            cardView.setVisibility(this.isNewVisit ? View.VISIBLE : View.GONE);
        }
    }

    public final void startLocation() {
        LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override // com.dalvedor.android.biz.common.map.location.LocationCallback
            public void onStart() {
            }

            @Override // com.dalvedor.android.biz.common.map.location.LocationCallback
            public void onLocation(BDLocation location) {
                Intrinsics.checkNotNullParameter(location, "location");
                VisitMapLayout.this.changeLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                VisitMapLayout.this.animateToLatLng(VisitMapLayout.this.changeLatlng);
                VisitMapLayout visitMapLayout = VisitMapLayout.this;
                LatLng changeLatlng = VisitMapLayout.this.changeLatlng;
                Intrinsics.checkNotNull(changeLatlng);
                String district = location.getDistrict();
                if (district == null) {
                    district = "";
                }
                String street = location.getStreet();
                if (street == null) {
                    street = "";
                }
                String streetNumber = location.getStreetNumber();
                if (streetNumber == null) {
                    streetNumber = "";
                }
                visitMapLayout.notifyLocationChange(changeLatlng, district, street, streetNumber);
            }

            @Override 
            public void onFail() {
                VisitMapLayout.this.showToast("定位失败，请检查是否开启 位置信息 开关");
                VisitMapLayout.this.releaseLbs();
            }
        }, LocationMode.PERSISTENT);
    }

    private final void animateToLatLng(LatLng latLng) {
        if (latLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(this.defaultZoom);
            BaiduMap baiduMap = this.mBaiduMap;
            if (baiduMap != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    private final LatLng getLatLngFromScreenLocation() {
        Point point = new Point();
        int[] centerLocation = new int[2];
        View view = this.mViewScreenCenter;
        if (view != null) {
            view.getLocationOnScreen(centerLocation);
        }
        int[] selfLocation = new int[2];
        getLocationOnScreen(selfLocation);
        point.x = centerLocation[0] - selfLocation[0];

        point.y = centerLocation[1] - selfLocation[1];
        BaiduMap baiduMap = this.mBaiduMap;
        if (baiduMap == null) {
            return null;
        }
        Projection projection = baiduMap.getProjection();
        if (projection == null) {
            return null;
        }
        return projection.fromScreenLocation(point);
    }

    private final void reverseGeocodeCurrent() {
        if (this.changeLatlng != null && this.currentLatLng != null) {
            if (DistanceUtil.getDistance(this.changeLatlng, this.currentLatLng) >= 500.0d) {
                showToast("超出范围，尝试重新定位");
                animateToLatLng(this.changeLatlng);
                return;
            }
            GeoCoder geoCoder = this.mCoder;
            if (geoCoder != null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(this.currentLatLng).radius(TOLERANCE_DISTANCE));
            }
        }
    }

    public final void releaseLbs() {
        LocationHelper.getInstance().stopLocation();
    }

    private final void notifyLocationChange(LatLng latLng, String district, String street, String streetNumber) {
        Function4<? super LatLng, ? super String, ? super String, ? super String, Unit> listener = this.mLocationChangeListener;
        if (listener == null) {
            return;
        }
        if (listener != null) {
            listener.invoke(latLng, district, street, streetNumber);
        }
    }

    public final void resumeMap() {
        TextureMapView textureMapView = this.mMapView;
        if (textureMapView != null) {
            textureMapView.onResume();
        }
    }

    public final void pauseMap() {
        TextureMapView textureMapView = this.mMapView;
        if (textureMapView != null) {
            textureMapView.onPause();
        }
    }

    public final void destroyMap() {
        releaseLbs();
        GeoListener geoListener = this.mGeoListener;
        if (geoListener != null) {
            Intrinsics.checkNotNull(geoListener);
            geoListener.release();
            this.mGeoListener = null;
        }
        GeoCoder geoCoder = this.mCoder;
        if (geoCoder != null) {
            Intrinsics.checkNotNull(geoCoder);
            geoCoder.destroy();
            this.mCoder = null;
        }
        this.mBaiduMap = null;
        TextureMapView textureMapView = this.mMapView;
        if (textureMapView != null) {
            textureMapView.onDestroy();
        }
        this.mMapView = null;
        this.mLocationChangeListener = null;
    }

    private final void showToast(String text) {
        ToastUtils.show((CharSequence) text);
    }
}
