package com.dalvedor.android.biz.business.citydistrict.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.R;
import com.dalvedor.android.base.http.HttpConstants;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;
import com.dalvedor.android.biz.business.citydistrict.district.service.DistrictApiService;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0016J\b\u0010\u000e\u001a\u00020\fH\u0016J\u001c\u0010\u000f\u001a\u00020\f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016J\u0010\u0010\u0014\u001a\u00020\f2\u0006\u0010\u0015\u001a\u00020\u0016H\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/dalvedor/android/biz/business/citydistrict/district/DistrictSelectorActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "city", "Lcom/dalvedor/android/biz/model/Cities;", "layoutId", "", "getLayoutId", "()I", "mAdDistrictSelector", "Lcom/dalvedor/android/biz/business/citydistrict/district/DistrictSelectorAdapter;", "getDistrictList", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "setResult", "item", "Lcom/dalvedor/android/biz/business/citydistrict/district/model/District;", "Companion", "module-base_release"}, xi = 48)
public final class DistrictSelectorActivity extends BizActivity {
    private static final String EXTRA_CITY = "extraCity";
    public static final DistrictSelectorActivity.Companion Companion = new DistrictSelectorActivity.Companion(null);
    public static final String EXTRA_DISTRICT_RESULT = "extraDistrictResult";
    private DistrictSelectorAdapter adapter;
    private Cities city;

    public static final DistrictSelectorAdapter getAdapter(DistrictSelectorActivity activity) {
        return activity.adapter;
    }

    public static final void reload(DistrictSelectorActivity activity) {
        activity.loadDistricts();
    }

    public static Intent createIntent(Context context, Cities city) {
        return Companion.createIntent(context, city);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_district_selector;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView districtList = (RecyclerView)this.findViewById(R.id.mRvDistrict);
        districtList.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this.getMContext())));
        DistrictSelectorAdapter districtAdapter = new DistrictSelectorAdapter();
        this.adapter = districtAdapter;
        if(districtAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdDistrictSelector");
        }

        districtList.setAdapter((RecyclerView.Adapter)districtAdapter);
        ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
       ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1)(new EmptyLayoutClickListener()));
       DistrictSelectorAdapter districtAdapter = this.adapter;
       if(districtAdapter == null) {
           Intrinsics.throwUninitializedPropertyAccessException("mAdDistrictSelector");
       }

       districtAdapter.setOnItemClickListener((OnItemClickListener)(quickAdapter, view, position) -> {
            Intrinsics.checkNotNullParameter(quickAdapter, "quickAdapter");
            Intrinsics.checkNotNullParameter(view, "view");
            DistrictSelectorAdapter clickedAdapter = DistrictSelectorActivity.this.adapter;
            if(clickedAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdDistrictSelector");
            }

            DistrictSelectorActivity.this.finishWithDistrict((District)clickedAdapter.getItem(position));
        });
    }

    @Override
    public void initData() {
        city = (Cities)this.getIntent().getSerializableExtra(EXTRA_CITY);
        if(city == null) {
            this.showToast("\u6570\u636e\u9519\u8bef");
            this.finish();
            return;
        }

        this.loadDistricts();
    }

    private final void loadDistricts() {
        Cities currentCity = this.city;
        Intrinsics.checkNotNull(currentCity);

        String domain = currentCity.getDomain();
        Intrinsics.checkNotNullExpressionValue(domain, "city!!.domain");
        // Only the part of the domain before the first dot is sent to the service
        String[] delimiters = new String[]{"."};
        List domainParts = StringsKt.split((CharSequence)domain, delimiters, false, 0);
        String domainPrefix = (String)domainParts.get(0);
        DistrictApiService service = DistrictApiService.Companion.getInstance((Context)this.getMContext(), HttpConstants.BASE_URL);
        currentCity = this.city;
        Intrinsics.checkNotNull(currentCity);

        String pkCity = currentCity.getPKCity().toString();
        Intrinsics.checkNotNullExpressionValue(pkCity, "city!!.pkCity.toString()");
        service.getDistrictsByPKCity(domainPrefix, pkCity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer)this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer)(new RespHandler<List<? extends District>>() {
            @Override
            public void onSuccess(List<? extends District> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                if(!data.isEmpty()) {
                    DistrictSelectorAdapter districtAdapter = DistrictSelectorActivity.getAdapter(DistrictSelectorActivity.this);
                    if(districtAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdDistrictSelector");
                    }

                    districtAdapter.setList((Collection)data);
                    ((LoadingView)findViewById(R.id.mLoadingView)).hide();
                } else {
                    ((LoadingView)findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                }

            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                showToast(e.getMessage());
                ((LoadingView)findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }
        }));
    }

    private final void finishWithDistrict(District item) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DISTRICT_RESULT, (Serializable)item);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\f\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n", d2 = {"<anonymous>", "", "it", ""}, xi = 48)
    final class EmptyLayoutClickListener extends Lambda implements Function1 {
        public final void onEmptyLayoutClick(int it) {
            DistrictSelectorActivity.reload(DistrictSelectorActivity.this);
        }

        @Override
        public Object invoke(Object value) {
            this.onEmptyLayoutClick(((Number)value).intValue());
            return Unit.INSTANCE;
        }

        EmptyLayoutClickListener() {
            super(1);
        }
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/business/citydistrict/district/DistrictSelectorActivity$Companion;", "", "()V", "EXTRA_CITY", "", "EXTRA_DISTRICT_RESULT", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "city", "Lcom/dalvedor/android/biz/model/Cities;", "module-base_release"}, xi = 48)
    public static final class Companion {
        public final Intent createIntent(Context context, Cities city) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(city, "city");
            Intent intent = new Intent(context, (Class)DistrictSelectorActivity.class);
            intent.putExtra(DistrictSelectorActivity.EXTRA_CITY, (Serializable)city);
            return intent;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
