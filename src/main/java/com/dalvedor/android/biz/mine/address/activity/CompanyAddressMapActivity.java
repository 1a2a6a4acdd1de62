/*
 * Shows one company address on a styled map and lets the user share it or navigate to it. initView
 * reads the address from the launching intent, keeps its coordinate in bdLatlng and its map in
 * mBaiduMap, and registers for the map-loaded callback. initData fills the name and address
 * labels. Once the map has loaded, onMapLoaded centers the camera on the coordinate and drops a
 * marker there. The title-bar menu builds a web marker link and opens a share board, while the
 * navigation button gets the device location and passes origin and destination to a navigation
 * helper.
 */
package com.dalvedor.android.biz.mine.address.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.map.navigation.NavigationMapHelper;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.common.utils.MapUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.address.model.CompanyAddress;
import com.dalvedor.android.biz.widget.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;

/**
 * 公司地图
 */
public final class CompanyAddressMapActivity extends BizActivity implements BaiduMap.OnMapLoadedCallback {
    /**
     * Holds createIntent, the factory other screens use to build an intent that opens this screen.
     */
    public static final Companion Companion = new Companion();
    private static final String EXTRA_COMPANY_ADDRESS = "extraCompanyAddress";
    private BaiduMap mBaiduMap;
    private CompanyAddress companyAddress;
    /**
     * The destination coordinate, built once in initView. Centering, the marker and navigation all
     * read it, so it must be set before the map is used.
     */
    private LatLng bdLatlng;
    private ShareUrlSearch mShareUrlSearch;
    /**
     * Turns each share result into a toast; onStart does nothing. share attaches this listener
     * through setCallback.
     */
    private final UMShareListener shareListener =
            new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    CompanyAddressMapActivity.this.showToast("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    CompanyAddressMapActivity.this.showToast("分享出错：" + t.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    CompanyAddressMapActivity.this.showToast("分享取消");
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_company_address_map;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The extra key has to match the key that Companion.createIntent writes.
        final CompanyAddress address =
                (CompanyAddress) getIntent().getSerializableExtra("extraCompanyAddress");
        // With no address there is nothing to show. The screen finishes and returns before the map
        // is touched, so no load callback is ever registered and bdLatlng stays unset.
        if (address == null) {
            showToast("数据错误");
            finish();
            return;
        } else {
            this.companyAddress = address;
            // LatLng takes latitude first and longitude second, in the same order the address
            // getters are called here.
            this.bdLatlng = new LatLng(address.getLatitude(), this.companyAddress.getLongitude());
        }
        TextureMapView textureMapView = (TextureMapView) findViewById(R.id.mMapView);
        BaiduMap baiduMap = textureMapView.getMap();
        this.mBaiduMap = baiduMap;
        // Centering and the marker wait for this callback, because onMapLoaded does that work only
        // after the map is ready.
        baiduMap.setOnMapLoadedCallback((BaiduMap.OnMapLoadedCallback) this);
        // The custom style file path comes from MapUtils and is applied before styling is switched
        // on.
        String path = MapUtils.getConfigStylePath(getMContext());
        ((TextureMapView) findViewById(R.id.mMapView)).setMapCustomStylePath(path);
        ((TextureMapView) findViewById(R.id.mMapView)).setMapCustomStyleEnable(true);
    }

    @Override
    public void initEvent() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.mTitleBar);
        // The listener is a Kotlin function type, so invoke has to return Unit.INSTANCE even
        // though only the share link is needed.
        titleBar.setOnMenuClickListener(
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        CompanyAddressMapActivity.this.getShareUrlByLocation();
                        return Unit.INSTANCE;
                    }
                });
        ((CardView) findViewById(R.id.mCvCurrentPosition))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View clickedView) {
                                CompanyAddressMapActivity.onCurrentPositionClick(
                                        CompanyAddressMapActivity.this, clickedView);
                            }
                        });
        ((AppCompatImageView) findViewById(R.id.mIvNavigation))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View clickedView) {
                                CompanyAddressMapActivity.onNavigationClick(
                                        CompanyAddressMapActivity.this, clickedView);
                            }
                        });
    }

    /**
     * A static bridge for the card's click listener; the clicked view is ignored and the camera
     * re-centers on the company.
     */
    private static final void onCurrentPositionClick(CompanyAddressMapActivity activity, View view) {
        activity.showMapCenter();
    }

    /**
     * A static bridge for the navigation icon; the view argument is unused.
     */
    private static final void onNavigationClick(CompanyAddressMapActivity activity, View view) {
        activity.startNavigation();
    }

    @Override
    public void initData() {
        // If initView finished early for lack of an address, companyAddress is still null, and
        // this guard skips filling the labels.
        if (companyAddress == null) return;
        ((AppCompatTextView) findViewById(R.id.mTvCompany))
                .setText(companyAddress.getDalvedorCompanyName());
        ((AppCompatTextView) findViewById(R.id.mTvAddress))
                .setText(companyAddress.getAddress());
    }

    @Override
    public void onMapLoaded() {
        // Any failure while hiding the map's extra views is only printed, so centering and the
        // marker below still run.
        try {
            // Hide the map's child view at index 1 and its zoom controls
            ((TextureMapView) findViewById(R.id.mMapView)).removeViewAt(1);
            ((TextureMapView) findViewById(R.id.mMapView)).showZoomControls(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The camera is centered first, and the marker is then added at that same coordinate.
        showMapCenter();
        addCenterMarker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextureMapView) findViewById(R.id.mMapView)).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((TextureMapView) findViewById(R.id.mMapView)).onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is told it is being destroyed, the share API is released, and the search
        // object is destroyed only when it exists.
        super.onDestroy();
        ((TextureMapView) findViewById(R.id.mMapView)).onDestroy();
        UMShareAPI.get(this).release();
        ShareUrlSearch shareUrlSearch = this.mShareUrlSearch;
        if (shareUrlSearch != null) shareUrlSearch.destroy();
    }

    /**
     * Used both when the map loads and when the current-position card is tapped, so each tap
     * returns the camera to the company.
     */
    private final void showMapCenter() {
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng latLng = this.bdLatlng;
        // The zoom is fixed at 16 around bdLatlng, whatever zoom the user had set before.
        builder = builder.target(latLng).zoom(16.0F);
        BaiduMap baiduMap = this.mBaiduMap;
        // Animates to the new status instead of jumping there.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private final void addCenterMarker() {
        BitmapDescriptor bitmap =
                BitmapDescriptorFactory.fromResource(R.drawable.biz_ic_map_current_location);
        MarkerOptions markerOptions =
                (new MarkerOptions())
                        .position(this.bdLatlng)
                        .icon(bitmap);
        OverlayOptions overlayOptions = (OverlayOptions) markerOptions;
        BaiduMap baiduMap = this.mBaiduMap;
        // Each call adds a new overlay, so the marker count grows with every load callback.
        baiduMap.addOverlay(overlayOptions);
    }

    private final void startNavigation() {
        // onStart shows a loading indicator, and both onLocation and onFail dismiss it, so it does
        // not stay up after either result.
        LocationHelper.getInstance()
                .requestLocation(
                        new LocationCallback() {
                            @Override
                            public void onStart() {
                                CompanyAddressMapActivity.this.showLoading();
                            }

                            @Override
                            public void onLocation(BDLocation location) {
                                CompanyAddressMapActivity.this.dismissLoading();
                                LatLng latLng =
                                        new LatLng(
                                                location.getLatitude(), location.getLongitude());
                                // A location with no address text falls back to an empty origin
                                // name.
                                String originName = location.getAddress().address;
                                if (originName == null) originName = "";
                                // The origin is the device position just found, and the
                                // destination is the company coordinate with its address text.
                                NavigationMapHelper.Companion
                                        .with()
                                        .startNavi(
                                                CompanyAddressMapActivity.this.getMContext(),
                                                latLng,
                                                originName,
                                                CompanyAddressMapActivity.this.bdLatlng,
                                                CompanyAddressMapActivity.this.companyAddress
                                                        .getAddress());
                            }

                            @Override
                            public void onFail() {
                                CompanyAddressMapActivity.this.dismissLoading();
                                CompanyAddressMapActivity.this.showToast("定位失败");
                            }
                        });
    }

    private final void getShareUrlByLocation() {
        // Builds a marker query in the form location=lat,lng, then adds title and content. For
        // example, latitude 31.2 and longitude 121.5 give location=31.2,121.5.
        StringBuilder stringBuilder =
                (new StringBuilder())
                        .append("http://api.map.baidu.com/marker?location=")
                        .append(companyAddress.getLatitude());
        char c = ',';
        // Uri.encode percent-encodes the name and address so spaces or ampersands cannot break the
        // query; a space becomes %20.
        stringBuilder =
                stringBuilder
                        .append(c)
                        .append(companyAddress.getLongitude())
                        .append("&title=")
                        .append(Uri.encode(companyAddress.getDalvedorCompanyName()))
                        .append("&content=")
                        .append(Uri.encode(companyAddress.getAddress()))
                        .append("&output=html&src=webapp.baidu.openAPIdemo");
        share(stringBuilder.toString());
    }

    private final void share(String url) {
        // Configures the share board: the title is hidden, items are circular, and the cancel
        // label and colors come from color resources.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setMenuItemTextColor(
                ContextCompat.getColor(this, R.color.color_base_text2));
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonText("取消");
        config.setCancelButtonTextColor(
                ContextCompat.getColor(this, R.color.color_base_text1));
        config.setShareboardBackgroundColor(
                ContextCompat.getColor(this, R.color.color_base_bg6));
        // The shared web card uses the company name as its title and the address as its
        // description, and mText is cleared.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(companyAddress.getDalvedorCompanyName());
        umWeb.setDescription(companyAddress.getAddress());
        umWeb.mText = "";
        // When the company has an image, its URL is resolved through GlideUtils and used as the
        // thumbnail; otherwise a bundled mipmap is used. The board then offers three platforms and
        // reports back through shareListener.
        if (!TextUtils.isEmpty(companyAddress.getCompanyImage())) {
            String imageUrl = GlideUtils.resolveUrl(companyAddress.getCompanyImage());
            umWeb.setThumb(new UMImage(this, imageUrl));
        } else {
            int icon_double_11 = com.dalvedor.android.R.mipmap.biz_ic_logo_double_11;
            umWeb.setThumb(new UMImage(this, icon_double_11));
        }
        (new ShareAction((Activity) this))
                .withMedia(umWeb)
                .setDisplayList(
                        new SHARE_MEDIA[] {
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ
                        })
                .setCallback((UMShareListener) this.shareListener)
                .open(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to the share API so share flows that return to this
        // activity can deliver their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * The private constructor limits instances to the single static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, CompanyAddress companyAddress) {
            Intent intent = new Intent(context, CompanyAddressMapActivity.class);
            // CompanyAddress is passed as Serializable, and initView reads it back with
            // getSerializableExtra under the same key.
            intent.putExtra("extraCompanyAddress", (Serializable) companyAddress);
            return intent;
        }
    }
}
