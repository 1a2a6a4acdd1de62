/*
 * Lets the user pick a visit address by typing a keyword, choosing one of the map service's
 * suggestions, and returning the chosen coordinates and address to the caller. Typed text goes
 * through a debounced reactive stream into a suggestion request. The result listener filters the
 * suggestions into the adapter and animates the list open or closed. Tapping a row stores its
 * coordinate, centres the map on it and hides the list. The title-bar menu returns a result only
 * once a row has set both coordinates. Searching starts only after the map has loaded, because
 * onMapLoaded both subscribes to text changes and registers the suggestion listener.
 */
package com.dalvedor.android.biz.today.visitplan.edit.address;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VisitPlanEditAddressActivity extends BizActivity implements BaiduMap.OnMapLoadedCallback {
    private BaiduMap baiduMap;
    private VisitPlanEditAddressAdapter adapter;
    private SuggestionSearch suggestionSearch;
    /**
     * Zero means no place chosen yet. Only a picked suggestion sets these two fields; the
     * coordinates passed in the intent only move the map and never reach them.
     */
    private double latitude;
    private double longitude;
    /**
     * Shared by the show and hide animations of the result list, together with the 300 ms duration
     * below.
     */
    private Interpolator interpolator = new DecelerateInterpolator();
    private int durationTime = 300;
    /**
     * Sent back as the result address; set only from a picked suggestion.
     */
    private String address = "";
    /**
     * Limits suggestion requests to one city; assigned in initData.
     */
    private String city = "";
    // False right after an item was picked, so the resulting text change does not trigger a new search
    private boolean canPrint = true;
    private OnGetSuggestionResultListener searchListener;
    /**
     * Private, so createIntent is the only shown way to pass a city in.
     */
    private static final String EXTRA_CITY = "extraCity";
    public static final String EXTRA_LATITUDE = "extraLatitude";
    public static final String EXTRA_LONGITUDE = "extraLongitude";
    public static final String EXTRA_ADDRESS = "extraAddress";
    public static final VisitPlanEditAddressActivity.Companion Companion = new VisitPlanEditAddressActivity.Companion(null);

    public VisitPlanEditAddressActivity() {
        // The listener is built once here, so the same instance can be registered in onMapLoaded.
        // It forwards each result to the static handler along with this activity.
        this.searchListener = result -> handleSuggestionResult(this, result);
    }

    private final void registerKeywordTextChanges() {
        SearchView searchView = (SearchView) this.findViewById(R.id.mSearchView);
        // The stream waits until typing has paused for 400 ms. skip(1) then drops the first
        // debounced value, which is normally the text already in the box when the subscription
        // starts, such as the address onMapLoaded has just set, so that a pre-filled address
        // causes no request. bindUntilEvent ends the subscription when the activity is destroyed.
        RxTextView.textChanges(searchView).debounce(400L, TimeUnit.MILLISECONDS).skip(1L).map(charSequence -> toText(charSequence))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<String>() {
            @Override
            public void onSuccess(String data) {
                // Cleared text hides the list at once, with no animation.
                if (TextUtils.isEmpty(data)) {
                    RecyclerView rvAddress = (RecyclerView) VisitPlanEditAddressActivity.this.findViewById(R.id.mRvAddress);
                    rvAddress.setVisibility(View.GONE);
                } else {
                    // Only keywords longer than 5 characters are searched, so 6 characters is the
                    // shortest that triggers a request. The flag below is reset by any non-empty
                    // text, whatever its length.
                    if (!VisitPlanEditAddressActivity.this.canPrint) {
                        VisitPlanEditAddressActivity.this.canPrint = true;
                    } else if (data.length() > 5) {
                        SuggestionSearch search = VisitPlanEditAddressActivity.this.suggestionSearch;
                        if (search != null) {
                            search.requestSuggestion((new SuggestionSearchOption()).city(VisitPlanEditAddressActivity.this.city).keyword(data));
                        }
                    }

                }
            }
        });
    }

    private static final String toText(CharSequence charSequence) {
        return charSequence.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_visit_plan_edit_address;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        TextureMapView mapView = (TextureMapView) this.findViewById(R.id.mMapView);
        this.baiduMap = mapView.getMap();
        RecyclerView rvAddress = (RecyclerView) this.findViewById(R.id.mRvAddress);
        rvAddress.setLayoutManager(new LinearLayoutManager(this.getMContext()));
        VisitPlanEditAddressAdapter newAdapter = new VisitPlanEditAddressAdapter();
        this.adapter = newAdapter;

        rvAddress.setAdapter(newAdapter);
        this.suggestionSearch = SuggestionSearch.newInstance();
    }

    @Override
    public void initEvent() {
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.mTitleBar);
        titleBar.setOnMenuClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                this.handleMenuClick();
                return Unit.INSTANCE;
            }

            public final void handleMenuClick() {
                // A coordinate of exactly 0.0 on either axis counts as unset, so the user is asked
                // with a toast to search and tap a result.
                if (VisitPlanEditAddressActivity.this.latitude == 0.0D || VisitPlanEditAddressActivity.this.longitude == 0.0D) {
                    VisitPlanEditAddressActivity.this.showToast("请输入详细地址，点击搜索结果");
                } else {
                    Intent data = new Intent();
                    data.putExtra("extraLatitude", VisitPlanEditAddressActivity.this.latitude);
                    data.putExtra("extraLongitude", VisitPlanEditAddressActivity.this.longitude);
                    data.putExtra("extraAddress", VisitPlanEditAddressActivity.this.address);
                    // The extras match the keys used by createIntent.
                    VisitPlanEditAddressActivity.this.setResult(Activity.RESULT_OK, data);
                    VisitPlanEditAddressActivity.this.finish();
                }
            }
        });

        // onMapLoaded runs once the map has finished loading, and all searching is wired up there.
        this.baiduMap.setOnMapLoadedCallback(this);

        this.adapter.setOnItemClickListener((OnItemClickListener) (quickAdapter, itemView, position) -> {
            SuggestionResult.SuggestionInfo item = (SuggestionResult.SuggestionInfo) this.adapter.getItem(position);
            // A suggestion without a point is ignored. The list stays open and the earlier choice
            // is kept.
            if (item.pt == null) {
                return;
            }
            this.latitude = item.pt.latitude;
            this.longitude = item.pt.longitude;
            this.address = item.address;
            // Set before setText so that the text change this causes, once debounced, is used up
            // by resetting the flag instead of searching again for the address just picked.
            this.canPrint = false;
            ((SearchView) this.findViewById(R.id.mSearchView)).setText(this.address);
            String text = String.valueOf(((SearchView) this.findViewById(R.id.mSearchView)).getText());
            ((SearchView) this.findViewById(R.id.mSearchView)).setSelection(text.length());
            // Hiding the keyboard and collapsing the list leave the map visible with the new
            // marker.
            KeyboardUtils.hideKeyboard(this.getMContext(), (SearchView) this.findViewById(R.id.mSearchView));
            this.moveMapTo(item.pt);
            this.hideResultList();
        });
    }

    @Override
    public void initData() {
        // When the caller passed no city, a fixed default city is used for searches.
        String cityExtra = this.getIntent().getStringExtra("extraCity");
        if (cityExtra == null) {
            cityExtra = "上海";
        }

        this.city = cityExtra;
    }

    @Override
    public void onMapLoaded() {
        // Both default to 0.0. If either is missing or zero, the map stays at its default view and
        // the search box stays empty.
        double latitude = this.getIntent().getDoubleExtra("extraLatitude", 0.0D);
        double longitude = this.getIntent().getDoubleExtra("extraLongitude", 0.0D);
        String address = this.getIntent().getStringExtra("extraAddress");
        if (latitude != 0.0D && longitude != 0.0D) {
            this.moveMapTo(new LatLng(latitude, longitude));
            ((SearchView) this.findViewById(R.id.mSearchView)).setText(address);
        }

        // Subscribing after setText means the pre-filled address is the initial value that skip(1)
        // discards.
        this.registerKeywordTextChanges();
        SuggestionSearch search = this.suggestionSearch;
        if (search != null) {
            search.setOnGetSuggestionResultListener(this.searchListener);
        }

    }

    /**
     * Example: with 5 suggestions, 2 of which have an empty address, the adapter gets 3 rows, the
     * list wraps its content and is shown. With no suggestions, or only address-less ones, the
     * list is emptied and hidden.
     */
    private static final void handleSuggestionResult(VisitPlanEditAddressActivity activity, SuggestionResult suggestionResult) {
        List<SuggestionResult.SuggestionInfo> result = new ArrayList<>();
        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
        if (!(allSuggestions == null || allSuggestions.isEmpty())) {
            for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                // Only suggestions with an address can be picked
                if (!TextUtils.isEmpty(info.address)) {
                    result.add(info);
                }
            }
        }

        activity.adapter.setList(result);

        // The height is set before the show animation so that the list scales in at its final
        // size.
        activity.setResultListHeight(activity.adapter.getData().size());

        if (!activity.adapter.getData().isEmpty()) {
            activity.showResultList();
        } else {
            activity.hideResultList();
        }

    }

    private final void setResultListHeight(int size) {
        RecyclerView rvAddress = (RecyclerView) this.findViewById(R.id.mRvAddress);
        ViewGroup.LayoutParams layoutParams = rvAddress.getLayoutParams();
        // Example: 8 rows give a fixed 300 dp list that scrolls, while 7 rows give -2 (wrap
        // content) and the list is as tall as its rows.
        if (size > 7) {
            layoutParams.height = DensityUtils.dpToPx(this.getMContext(), 300.0F);
        } else {
            layoutParams.height = -2;
        }

        ((RecyclerView) this.findViewById(R.id.mRvAddress)).setLayoutParams(layoutParams);
    }

    private final void moveMapTo(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 16 is applied on every move, whatever zoom the user had chosen.
        builder.target(latLng).zoom(16.0F);
        this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        this.addCenterMarker(latLng);
    }

    private final void addCenterMarker(LatLng latLng) {
        // clear removes every overlay first, so the map shows at most the one marker added here.
        this.baiduMap.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.biz_ic_map_current_location);
        MarkerOptions markerOptions = (new MarkerOptions()).position(latLng).icon(icon);
        OverlayOptions options = markerOptions;
        this.baiduMap.addOverlay(options);
    }

    private final void showResultList() {
        RecyclerView rvAddress = (RecyclerView) this.findViewById(R.id.mRvAddress);
        if (rvAddress != null) {
            // A pivot of 0 makes the list scale from its top edge, like a drop-down.
            rvAddress.setPivotY(0.0F);
        }

        rvAddress = (RecyclerView) this.findViewById(R.id.mRvAddress);
        if (rvAddress != null) {
            // The view must be visible before the scale-in starts.
            rvAddress.setVisibility(View.VISIBLE);
        }

        // The animation always starts from 0, so a new result replays the drop-down even when the
        // list is already showing.
        ObjectAnimator animator = ObjectAnimator.ofFloat((RecyclerView) this.findViewById(R.id.mRvAddress), "scaleY", new float[]{0.0F, 1.0F});
        animator.setDuration((long) this.durationTime);
        animator.setInterpolator(this.interpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private final void hideResultList() {
        RecyclerView rvAddress = (RecyclerView) this.findViewById(R.id.mRvAddress);
        if (rvAddress != null) {
            rvAddress.setPivotY(0.0F);
        }

        // Shrinks towards the top edge, set by the pivot above.
        ObjectAnimator animator = ObjectAnimator.ofFloat((RecyclerView) this.findViewById(R.id.mRvAddress), "scaleY", new float[]{1.0F, 0.0F});
        animator.setDuration((long) this.durationTime);
        animator.setInterpolator(this.interpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RecyclerView view = (RecyclerView) VisitPlanEditAddressActivity.this.findViewById(R.id.mRvAddress);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    protected void onResume() {
        // The map view needs the activity's resume, pause and destroy forwarded to it, as done
        // here and in the two methods below.
        super.onResume();
        ((TextureMapView) this.findViewById(R.id.mMapView)).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((TextureMapView) this.findViewById(R.id.mMapView)).onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search; the map view is destroyed after it.
        if (this.suggestionSearch != null) {
            this.suggestionSearch.destroy();
        }

        ((TextureMapView) this.findViewById(R.id.mMapView)).onDestroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        /**
         * The keys match those read by initData and onMapLoaded. A zero latitude or longitude
         * opens the screen with no initial location and an empty search box.
         */
        public static Intent createIntent(Context context, String city, double latitude, double longitude, String address) {
            Intent intent = new Intent(context, VisitPlanEditAddressActivity.class);
            intent.putExtra(VisitPlanEditAddressActivity.EXTRA_CITY, city);
            intent.putExtra(VisitPlanEditAddressActivity.EXTRA_LATITUDE, latitude);
            intent.putExtra(VisitPlanEditAddressActivity.EXTRA_LONGITUDE, longitude);
            intent.putExtra(VisitPlanEditAddressActivity.EXTRA_ADDRESS, address);
            return intent;
        }

        private Companion() {
        }

        /**
         * Used by the static Companion field, which passes null.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
