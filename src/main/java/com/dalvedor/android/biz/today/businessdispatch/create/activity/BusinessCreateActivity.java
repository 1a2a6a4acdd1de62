/*
 * Builds and submits a business work order through an MVP presenter. initView(Bundle) gives the
 * presenter this view, a model and the route node, then starts it; the presenter calls back
 * initView() to set up the media grid, the address map and a first location fix. The type dialog,
 * the company picker's result and the map's listener each write activity fields. Picked media go
 * to the listener for compression and return through onMediaCompressed. submit checks the required
 * fields and passes a parameter map to the listener, and success ends in onSubmitSuccess.
 */
package com.dalvedor.android.biz.today.businessdispatch.create.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.dalvedor.android.biz.business.customer.contacts.CompanyContactLauncher2;
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.create.address.SelectAddressMapLayout;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessAttachment;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessCreateModelImpl;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessOrderTypeData;
import com.dalvedor.android.biz.today.businessdispatch.create.presenter.BusinessCreateEventListener;
import com.dalvedor.android.biz.today.businessdispatch.create.presenter.BusinessCreatePresenterImpl;
import com.dalvedor.android.biz.today.businessdispatch.create.view.BusinessCreateView;
import com.dalvedor.android.biz.today.businessdispatch.event.UpdateWorkOrderEvent;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;
import com.dalvedor.android.biz.widget.media.matisse.GlideEngine;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Raises a business work order: its type, the customer company and contact, the place (picked on
 * the map), a description and images or videos; the presenter compresses and uploads the media and
 * submits the order.
 */
public final class BusinessCreateActivity extends BizActivity implements BusinessCreateView {
    /**
     * Tell the two onActivityResult cases apart.
     */
    private static final int REQUEST_CODE_SELECT_COMPANY = 0x11;
    private static final int REQUEST_CODE_CHOOSE_MEDIA = 0x12;
    /**
     * One cap for the grid and the picker: the picker offers only the room the grid has left.
     */
    private static final int MAX_MEDIA_COUNT = 9;
    private final BusinessCreatePresenterImpl presenter = new BusinessCreatePresenterImpl();
    private BusinessCreateEventListener listener;
    private GridMediaSelectorAdapter mediaAdapter;
    /**
     * 0 means no type chosen, and submit refuses it.
     */
    private int orderType;
    /**
     * Empty until a company is picked, and submit requires it; company holds only the displayed
     * name.
     */
    private String pkCompany = "";
    private String company = "";
    /**
     * Written only by the map's location listener. If the map never reports a place, both stay 0.0
     * and are sent that way.
     */
    private double latitude;
    private double longitude;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_business_create;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        presenter.setView(this);
        presenter.setModel(new BusinessCreateModelImpl());
        presenter.attachRouteNode(this);
        presenter.start();
    }

    /** Called by the presenter once it has attached. */
    @Override
    public void initView() {
        RecyclerView rvMedia = findViewById(R.id.mRvMedia);
        // Four media per row.
        rvMedia.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter's add cell opens the picker through openMediaSelector.
        mediaAdapter = new GridMediaSelectorAdapter(this, this::openMediaSelector);
        mediaAdapter.setMaxCount(MAX_MEDIA_COUNT);
        rvMedia.setAdapter(mediaAdapter);
        SelectAddressMapLayout addressMap = findViewById(R.id.mSelectAddressMap);
        addressMap.init();
        // Each reported place overwrites the coordinates and replaces the address field with
        // district, street and number joined without spaces, so a hand-typed address is lost on
        // the next report.
        addressMap.setOnLocationChangeListener((latLng, district, street, streetNumber) -> {
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            ((AppCompatEditText) findViewById(R.id.mEtAddress)).setText(district + street + streetNumber);
            // The listener is a Kotlin function type and must return Unit.
            return Unit.INSTANCE;
        });
        // the map starts at the user's position, from which a drag picks the address
        LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLocation(BDLocation location) {
                // The fix only moves the map; latitude, longitude and the address field change
                // only in the listener above.
                addressMap.setLatLng(location.getLatitude(), location.getLongitude(), true);
            }

            @Override
            public void onFail() {
                showToast("定位失败");
            }
        });
    }

    @Override
    public void initEvent() {
        findViewById(R.id.mTvType).setOnClickListener(v -> showTypeDialog());
        // The picked company comes back in onActivityResult under REQUEST_CODE_SELECT_COMPANY.
        findViewById(R.id.mTvCompany).setOnClickListener(v ->
                CompanyContactLauncher2.of(this).startCompanyContactActivity(REQUEST_CODE_SELECT_COMPANY));
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            // The title bar's menu item submits; Unit satisfies the Kotlin callback.
            submit();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
    }

    private void showTypeDialog() {
        List<BusinessOrderTypeData> types = BusinessOrderTypeData.Companion.getOrderTypeList();
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) names[i] = types.get(i).getTypeName();
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            // typeId must parse as a decimal integer other than 0, since 0 counts as not chosen.
            orderType = Integer.parseInt(types.get(which).getTypeId());
            ((AppCompatTextView) findViewById(R.id.mTvType)).setText(names[which]);
        }).show();
    }

    private void openMediaSelector() {
        // Allows PNG, JPEG and MP4. maxSelectable is the room left: with 6 items in the grid, 9 -
        // 6 = 3 more.
        Matisse.from(this)
                .choose(EnumSet.of(MimeType.PNG, MimeType.JPEG, MimeType.MP4), false)
                .theme(com.dalvedor.android.R.style.Matisse_Dalvedor)
                .countable(true)
                .captureStrategy(MatisseHelper.getOptions())
                .maxSelectable(MAX_MEDIA_COUNT - mediaAdapter.getItems().size())
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE_MEDIA);
    }

    private String text(int id) {
        // Every id passed must name an AppCompatEditText; the text is trimmed.
        return String.valueOf(((AppCompatEditText) findViewById(id)).getText()).trim();
    }

    private void submit() {
        String description = text(R.id.mEtDescription);
        // Checks run in form order and stop at the first gap, so one toast shows: type, then
        // company, then description. Customer name, phone, address and media are optional.
        if (orderType == 0) {
            showToast("请选择类型");
        } else if (pkCompany.isEmpty()) {
            showToast("请选择客户公司");
        } else if (TextUtils.isEmpty(description)) {
            showToast("请输入详情描述");
        } else {
            ArrayList<BusinessAttachment> files = new ArrayList<>();
            // The grid is filled only through onMediaCompressed with BusinessAttachment items, so
            // each cast holds.
            for (IGridMedia media : mediaAdapter.getItems()) files.add((BusinessAttachment) media);
            // LinkedHashMap keeps the key order. Files carries the attachment objects, and the
            // listener handles them.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("DalvedorUserID", UserCache.getUserID(this));
            params.put("OrderType", orderType);
            params.put("PkCompany", pkCompany);
            params.put("Company", company);
            params.put("CustomerName", text(R.id.mEtCustomerName));
            params.put("CustomerCellphone", text(R.id.mEtCustomerCellphone));
            params.put("Address", text(R.id.mEtAddress));
            params.put("Latitude", latitude);
            params.put("Longitude", longitude);
            params.put("Description", description);
            params.put("Files", files);
            // The outcome returns through onSubmitSuccess or showError.
            listener.addWorkOrderEvent(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result leaves the form unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_CODE_SELECT_COMPANY) {
            // Picking a company also overwrites the customer name and phone with the contact's,
            // replacing anything typed before.
            CompanyContact contact = CompanyContactLauncher2.getSelectedContact(data);
            pkCompany = contact.getPKCompany();
            company = contact.getCompany();
            ((AppCompatTextView) findViewById(R.id.mTvCompany)).setText(company);
            ((AppCompatEditText) findViewById(R.id.mEtCustomerName)).setText(contact.getUserName());
            ((AppCompatEditText) findViewById(R.id.mEtCustomerCellphone)).setText(contact.getCellphone());
        } else if (requestCode == REQUEST_CODE_CHOOSE_MEDIA) {
            List<BusinessAttachment> media = new ArrayList<>();
            List<String> paths = MatisseHelper.obtainPaths(data);
            if (paths != null) {
                // The kind comes from the extension in any case: .mp4 gives a video (2), anything
                // else an image (1); IMG.JPG gives 1, CLIP.MP4 gives 2.
                for (String path : paths) media.add(new BusinessAttachment(path, path.toLowerCase().endsWith(".mp4") ? 2 : 1));
            }
            // Only a non-empty pick goes to compression; the grid grows later, in
            // onMediaCompressed.
            if (!media.isEmpty()) listener.mediaCompressEvent(media);
        }
    }

    @Override
    public void setModel(BusinessCreateEventListener listener) {
        // submit and the media result both call this listener, so it must be set before they run.
        this.listener = listener;
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onMediaCompressed(List<BusinessAttachment> mediaList) {
        // Appends to the existing items, so repeated picks accumulate up to the cap.
        mediaAdapter.addItems(mediaList);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void onSubmitSuccess() {
        showToast("提交成功");
        // Posted before closing so other screens can refresh their order lists.
        EventBusUtils.post(new UpdateWorkOrderEvent());
        finish();
    }

    @Override
    protected void onResume() {
        // The map view is driven by the activity's lifecycle: resume, pause and destroy are each
        // forwarded.
        super.onResume();
        ((SelectAddressMapLayout) findViewById(R.id.mSelectAddressMap)).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((SelectAddressMapLayout) findViewById(R.id.mSelectAddressMap)).onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then the map, both while the views still exist, before
        // super.onDestroy.
        presenter.destroy();
        ((SelectAddressMapLayout) findViewById(R.id.mSelectAddressMap)).onDestroy();
        super.onDestroy();
    }
}
