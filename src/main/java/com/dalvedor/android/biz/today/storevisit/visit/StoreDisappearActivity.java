package com.dalvedor.android.biz.today.storevisit.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.callback.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService;
import com.dalvedor.android.biz.today.storevisit.visit.helper.StoreLocationUpdater;
import com.dalvedor.android.biz.today.storevisit.visit.widget.VisitMapLayout;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.Flowable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

@Metadata(k=1, mv={1, 5, 1}, d1= "\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010%\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\n\u0018\0 ,2\u00020\u0001:\u0001,B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0015\u001a\u00020\u0016H\u0002J\b\u0010\u0017\u001a\u00020\u0016H\u0002J\b\u0010\u0018\u001a\u00020\u0016H\u0016J\b\u0010\u0019\u001a\u00020\u0016H\u0016J\u001c\u0010\u001a\u001a\u00020\u00162\b\u0010\u001b\u001a\u0004\u0018\u00010\u001c2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J\"\u0010\u001f\u001a\u00020\u00162\u0006\u0010 \u001a\u00020\b2\u0006\u0010!\u001a\u00020\b2\b\u0010\"\u001a\u0004\u0018\u00010#H\u0014J\b\u0010$\u001a\u00020\u0016H\u0014J\b\u0010%\u001a\u00020\u0016H\u0014J\b\u0010&\u001a\u00020\u0016H\u0014J\b\u0010'\u001a\u00020\u0016H\u0002J\u0010\u0010(\u001a\u00020\u00162\u0006\u0010)\u001a\u00020\u0004H\u0003J\b\u0010*\u001a\u00020\u0016H\u0002J\b\u0010+\u001a\u00020\u0016H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\u00020\b8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000f\u001a\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00110\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0014X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006-", d2={"Lcom/dalvedor/android/biz/today/storevisit/visit/StoreDisappearActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "imageCachePath", "", "isNewVisit", "", "layoutId", "", "getLayoutId", "()I", "mAdGridMediaSelector", "Lcom/dalvedor/android/biz/widget/media/gridmedia/GridMediaSelectorAdapter;", "mMediaStoreCompat", "Lcom/zhihu/matisse/internal/utils/MediaStoreCompat;", "params", "", "", "repositionEnable", "storeVisitDetails", "Lcom/dalvedor/android/biz/today/api/model/StoreVisitDetails;", "addRealCompanyStoreDisappear", "", "checkInfo", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onDestroy", "onPause", "onResume", "openCamera", "pictureCompress", "originalPath", "registerMediaSelectorListener", "upLoadImage", "Companion", "module-biz-today_release"}, xi=48)
public final class StoreDisappearActivity extends BizActivity {
    public static final String EXTRA_STORE_VISIT_DETAILS = "extraStoreVisitDetails";
    private static final int MAX_MEDIA_COUNT = 1;
    private static final int REQUEST_CODE_CAPTURE = 17;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private StoreVisitDetails storeVisitDetails;
    private GridMediaSelectorAdapter mAdGridMediaSelector;
    private MediaStoreCompat mMediaStoreCompat;
    private boolean repositionEnable = true;
    private boolean isNewVisit = true;
    private String imageCachePath = "";
    private final Map<String, Object> params = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return com.dalvedor.android.biz.today.R.layout.biz_today_activity_store_visit_store_disappear;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        this.mMediaStoreCompat = new MediaStoreCompat((Activity) this);
        RecyclerView mRvMedia = (RecyclerView) this.findViewById(com.dalvedor.android.biz.today.R.id.mRvMedia);
        mRvMedia.setNestedScrollingEnabled(false);
        mRvMedia.setLayoutManager(new GridLayoutManager(this.getMContext(), 4));
        this.mAdGridMediaSelector = new GridMediaSelectorAdapter(this.getMContext(), () -> openCamera());

        mRvMedia.setAdapter(this.mAdGridMediaSelector);

        this.mAdGridMediaSelector.setMaxCount(1);
        this.registerMediaSelectorListener();
        ((VisitMapLayout) this.findViewById(com.dalvedor.android.biz.today.R.id.mVisitMapLayout)).init();
    }

    @Override
    public void initEvent() {
        @Metadata(k=3, mv={1, 5, 1}, d1= "\0\u0016\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\u0005H\n", d2={"<anonymous>", "", "latLng", "Lcom/baidu/mapapi/model/LatLng;", "district", "", "street", "streetNumber"}, xi=48)
        final class LocationChangeListener extends Lambda implements Function4 {
            LocationChangeListener() {
                super(4);
            }

            @Override
            public Object invoke(Object latLng, Object district, Object street, Object streetNumber) {
                onLocationChanged((LatLng) latLng, (String) district, (String) street, (String) streetNumber);
                return Unit.INSTANCE;
            }

            // Stores the new location on the visit details and shows the resolved address
            public final void onLocationChanged(LatLng latLng, String district, String street, String streetNumber) {
                StoreLocationUpdater.INSTANCE.updateLocation(storeVisitDetails, latLng, district, street, streetNumber);
                AppCompatTextView mTvCurrentLocation = (AppCompatTextView) StoreDisappearActivity.this.findViewById(com.dalvedor.android.biz.today.R.id.mTvCurrentLocation);
                Resources resources = StoreDisappearActivity.this.getResources();
                mTvCurrentLocation.setText(resources.getString(com.dalvedor.android.biz.today.R.string.biz_today_text_store_visit_current_location, storeVisitDetails.getStoreAddress()));
            }
        }
        ((VisitMapLayout) this.findViewById(com.dalvedor.android.biz.today.R.id.mVisitMapLayout)).setOnLocationChangeListener((Function4) (new LocationChangeListener()));
        ((AppCompatButton) this.findViewById(com.dalvedor.android.biz.today.R.id.mBtnCommit)).setOnClickListener(it -> checkInfo());
    }

    @Override
    public void initData() {
        Object details = SerializableUtils.cast(this.getIntent().getSerializableExtra(EXTRA_STORE_VISIT_DETAILS));
        this.storeVisitDetails = (StoreVisitDetails) details;
        VisitMapLayout mapLayout = (VisitMapLayout) this.findViewById(com.dalvedor.android.biz.today.R.id.mVisitMapLayout);
        mapLayout.setLatlng(this.storeVisitDetails.getLatitude(), this.storeVisitDetails.getLongitude(), this.isNewVisit, this.repositionEnable);
    }

    private final void openCamera() {
        if (this.checkSelfPermission("android.permission.CAMERA") != 0) {
            this.showToast("请开启相机权限");
        } else if (this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            this.showToast("请开启存储权限");
        } else {
            if (this.mAdGridMediaSelector.getItems().size() < MAX_MEDIA_COUNT) {
                MatisseHelper.startWithSelector((Activity) this, this.mMediaStoreCompat, REQUEST_CODE_CAPTURE);
            }
        }

    }

    private final void checkInfo() {
        if (TextUtils.isEmpty(this.storeVisitDetails.getStoreAddress())) {
            this.showToast("请重新定位");
        } else {
            if (PermissionCache.INSTANCE.isKADepartment2()) {
                if (this.mAdGridMediaSelector.getItems().isEmpty()) {
                    this.showToast("请上传门店消失照片");
                    return;
                }
            }

            this.showLoading();
            List<IGridMedia> items = this.mAdGridMediaSelector.getItems();
            if (!items.isEmpty()) {
                this.upLoadImage();
            } else {
                this.addRealCompanyStoreDisappear();
            }

        }
    }

    private final void upLoadImage() {
        List<String> paths = new ArrayList<>(1);
        for (IGridMedia item : this.mAdGridMediaSelector.getItems()) {
            paths.add(item.getPath());
        }

        FileUploader.getInstance().upload(paths, false, new UploadCallback() {
            @Override
            public void onStart() {
                StoreDisappearActivity.this.updateLoading("上传图片：0 / " + paths.size());
            }

            @Override
            public void onProgress(int current, int total) {
                StoreDisappearActivity.this.updateLoading("上传图片：" + current + " / " + total);
            }

            @Override
            public void onSuccess(List<FastDFS> fastDFSList) {
                if (!fastDFSList.isEmpty()) {
                    storeVisitDetails.setStoreImagePath(fastDFSList.get(0).getPath());
                }

                StoreDisappearActivity.this.addRealCompanyStoreDisappear();
            }

            @Override
            public void onFailure(Exception e) {
                StoreDisappearActivity.this.dismissLoading();
                StoreDisappearActivity.this.showToast("上传图片失败：" + e.getMessage());
            }
        });
    }

    private final void addRealCompanyStoreDisappear() {
        Map<String, Object> params = this.params;
        StoreVisitDetails details = this.storeVisitDetails;

        params.put("pkRealCompanyStoreVisit", details.getPkRealCompanyStoreVisit());
        params.put("pkRealCompanyStore", details.getPkRealCompanyStore());
        params.put("longitude", details.getLongitude());
        params.put("latitude", details.getLatitude());
        params.put("storeAddress", details.getStoreAddress());
        params.put("storeImg", details.getStoreImagePath());
        params.put("dalvedorUserID", UserCache.getUser(this.getMContext()).getDalvedorUserID());

        StoreVisitApiService.Companion.getInstance(this.getMContext()).addStoreDisappear(this.params).map(it -> {
            // The compressed photo is no longer needed once the record is saved
            FileUtils.deleteFile(imageCachePath);
            return it;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((new RespHandler<Object>() {
            @Override
            public void onStart() {
                StoreDisappearActivity.this.updateLoading("正在保存...");
            }

            @Override
            public void onSuccess(Object data) {
                StoreDisappearActivity.this.dismissLoading();
                StoreDisappearActivity.this.showToast("保存门店消失记录成功");
                StoreDisappearActivity.this.finish();
            }

            @Override
            public void onFailure(ApiException e) {
                StoreDisappearActivity.this.dismissLoading();
                StoreDisappearActivity.this.showToast(e.getMessage());
            }
        }));
    }

    // Opens the camera right away when the screen is shown
    private final void registerMediaSelectorListener() {
        if (this.mMediaStoreCompat == null) {
            ToastUtils.show("初始化相机失败");
        } else if (this.checkSelfPermission("android.permission.CAMERA") != 0) {
            ToastUtils.show("请开启相机权限");
        } else if (this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ToastUtils.show("请开启存储权限");
        } else {
            MatisseHelper.startWithSelector((Activity) this, this.mMediaStoreCompat, REQUEST_CODE_CAPTURE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK) {
            MediaStoreCompat mediaStoreCompat = this.mMediaStoreCompat;
            if (mediaStoreCompat != null) {
                if (!TextUtils.isEmpty(mediaStoreCompat.getCurrentPhotoPath())) {
                    String path = this.mMediaStoreCompat.getCurrentPhotoPath();
                    this.pictureCompress(path);
                }
            }
        }

    }

    private final void pictureCompress(String originalPath) {
        String imageDirPath = AppDirectories.getImagesDir();
        Flowable.just(originalPath).observeOn(io.reactivex.schedulers.Schedulers.io()).map(path -> Luban.with(getMContext()).load(path).ignoreBy(700)
                .setRenameListener((OnRenameListener) filePath -> System.currentTimeMillis() + ".png")
                .setTargetDir(imageDirPath).get())
                .map(files -> files.size() > 0 ? ((File) files.get(0)).getAbsolutePath() : "")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnError(e -> {
            showToast("压缩图片出错");
        }).subscribe(compressPath -> {
            if (!TextUtils.isEmpty(compressPath)) {
                this.imageCachePath = compressPath;
                this.mAdGridMediaSelector.addItem(new SimpleMediaItem(compressPath));
            } else {
                showToast("压缩图片出错");
            }
        }, e -> { });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VisitMapLayout) this.findViewById(com.dalvedor.android.biz.today.R.id.mVisitMapLayout)).resumeMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((VisitMapLayout) this.findViewById(com.dalvedor.android.biz.today.R.id.mVisitMapLayout)).pauseMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((VisitMapLayout) this.findViewById(com.dalvedor.android.biz.today.R.id.mVisitMapLayout)).destroyMap();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k=1, mv={1, 5, 1}, d1= "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2={"Lcom/dalvedor/android/biz/today/storevisit/visit/StoreDisappearActivity$Companion;", "", "()V", "EXTRA_STORE_VISIT_DETAILS", "", "MAX_MEDIA_COUNT", "", "REQUEST_CODE_CAPTURE", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "storeVisitDetails", "Lcom/dalvedor/android/biz/today/api/model/StoreVisitDetails;", "module-biz-today_release"}, xi=48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, StoreVisitDetails storeVisitDetails) {
            Intent intent = new Intent(context, StoreDisappearActivity.class);
            intent.putExtra("extraStoreVisitDetails", (Serializable) storeVisitDetails);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
