package com.dalvedor.android.biz.today.businessdispatch.map.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.map.model.DispatchDetail;
import com.dalvedor.android.biz.today.visitplan.common.Constants;
import com.dalvedor.android.biz.today.visitplan.event.MapNavigationEvent;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0006\u0010\u000b\u001a\u00020\fJ\b\u0010\r\u001a\u00020\fH\u0002J\b\u0010\u000e\u001a\u00020\fH\u0002J\u000e\u0010\u000f\u001a\u00020\f2\u0006\u0010\u0010\u001a\u00020\nJ\u000e\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0010\u001a\u00020\nR\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/map/widget/WorkOrderCustomerBottomSheetLayout;", "Landroid/widget/LinearLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "dispatchDetail", "Lcom/dalvedor/android/biz/today/businessdispatch/map/model/DispatchDetail;", "hide", "", "initEvent", "initView", "show", "data", "update", "module-biz-today_release"}, xi = 48)
public final class WorkOrderCustomerBottomSheetLayout extends LinearLayout {
    private DispatchDetail dispatchDetail;

    // Default-arguments constructor: set bits in mask replace attributeSet / defStyleAttr with defaults
    public WorkOrderCustomerBottomSheetLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.color_base_text6));
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton)this.findViewById(R.id.mIbSheetSwitch);
        appCompatImageButton.setOnClickListener(view -> onSwitchClick(this, view));
        this.hide();
    }

    private static final void onSwitchClick(WorkOrderCustomerBottomSheetLayout workOrderCustomerBottomSheetLayout, View view) {
        Intrinsics.checkNotNullParameter(workOrderCustomerBottomSheetLayout, "this$0");
        workOrderCustomerBottomSheetLayout.hide();
    }

    private final void initEvent() {
        AppCompatTextView appCompatTextView = (AppCompatTextView)this.findViewById(R.id.mTvCompany);
        appCompatTextView.setOnClickListener(view -> onCompanyClick(this, view));
        ((AppCompatTextView)this.findViewById(R.id.mTvContactCellphone)).setOnClickListener(view -> onCellphoneClick(this, view));
        ((AppCompatTextView)this.findViewById(R.id.mTvGoHere)).setOnClickListener(view -> onGoHereClick(this, view));
    }

    private static final void onCompanyClick(WorkOrderCustomerBottomSheetLayout workOrderCustomerBottomSheetLayout, View view) {
        Intrinsics.checkNotNullParameter(workOrderCustomerBottomSheetLayout, "this$0");
        if (workOrderCustomerBottomSheetLayout.dispatchDetail == null) {
            return;
        }
        if (Launcher.check()) {
            CompanyDetailsLauncher companyDetailsLauncher = (CompanyDetailsLauncher)Launcher.navigation(CompanyDetailsLauncher.class);
            Context context = workOrderCustomerBottomSheetLayout.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String pkCompany = workOrderCustomerBottomSheetLayout.dispatchDetail.getPkCompany();
            DispatchDetail dispatchDetail = workOrderCustomerBottomSheetLayout.dispatchDetail;
            String company = dispatchDetail.getCompany();
            companyDetailsLauncher.startActivity(context, pkCompany, company);
        }
    }

    private static final void onCellphoneClick(WorkOrderCustomerBottomSheetLayout workOrderCustomerBottomSheetLayout, View view) {
        Intrinsics.checkNotNullParameter(workOrderCustomerBottomSheetLayout, "this$0");
        Context context = workOrderCustomerBottomSheetLayout.getContext();
        DispatchDetail dispatchDetail = workOrderCustomerBottomSheetLayout.dispatchDetail;
        String cellphone = dispatchDetail == null ? null : dispatchDetail.getCustomerCellphone();
        AppUtils.callPhone(context, cellphone);
    }

    private static final void onGoHereClick(WorkOrderCustomerBottomSheetLayout workOrderCustomerBottomSheetLayout, View view) {
        Intrinsics.checkNotNullParameter(workOrderCustomerBottomSheetLayout, "this$0");
        if (workOrderCustomerBottomSheetLayout.dispatchDetail != null) {
            double latitude = workOrderCustomerBottomSheetLayout.dispatchDetail.getLatitude();
            double longitude = workOrderCustomerBottomSheetLayout.dispatchDetail.getLongitude();
            String address = workOrderCustomerBottomSheetLayout.dispatchDetail.getAddress();
            EventBusUtils.post(new MapNavigationEvent(latitude, longitude, address));
        }
    }

    public final void hide() {
        this.setVisibility(View.GONE);
    }

    public final void update(DispatchDetail dispatchDetail) {
        Intrinsics.checkNotNullParameter(dispatchDetail, "data");
        if (this.dispatchDetail != null) {
            this.show(dispatchDetail);
        }
    }

    public final void show(DispatchDetail dispatchDetail) {
        Intrinsics.checkNotNullParameter(dispatchDetail, "data");
        this.dispatchDetail = dispatchDetail;
        String alias = Constants.INSTANCE.getCompanyTypeAliasByType(dispatchDetail.getAgentType());
        AppCompatTextView appCompatTextView = (AppCompatTextView)this.findViewById(R.id.mTvCompanyTypeAlias);
        boolean hasAlias = !TextUtils.isEmpty(alias);
        appCompatTextView.setText((CharSequence)(hasAlias ? Intrinsics.stringPlus(alias, (Object)"  ") : ""));
        ((AppCompatTextView)this.findViewById(R.id.mTvCompany)).setText(dispatchDetail.getCompany());
        ((AppCompatTextView)this.findViewById(R.id.mTvExecutor)).setText(dispatchDetail.getPrincipal());
        ((CompanyBusinessView)this.findViewById(R.id.mViewCompanyBusiness)).setCompanyBusinessStatus(dispatchDetail.getBusinessStatus());
        ((AppCompatTextView)this.findViewById(R.id.mTvContact)).setText(dispatchDetail.getCustomerName());
        ((AppCompatTextView)this.findViewById(R.id.mTvContactCellphone)).setText(dispatchDetail.getCustomerCellphone());
        ((AppCompatTextView)this.findViewById(R.id.mTvWorkOrderDetail)).setText(dispatchDetail.getDescription());
        this.setVisibility(View.VISIBLE);
    }

    public WorkOrderCustomerBottomSheetLayout(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public WorkOrderCustomerBottomSheetLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public WorkOrderCustomerBottomSheetLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_business_work_order_map_customer_bootom_sheet, (ViewGroup)this);
        this.initView();
        this.initEvent();
    }

    public void reset() {
    }
}
