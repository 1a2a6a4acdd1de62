package com.dalvedor.android.biz.customer.opportunity.details.fragment.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic;
import com.dalvedor.android.biz.office.api.router.WorkOrderDetailsLauncher;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\u0014B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0002J\u001c\u0010\u000e\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\u00102\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012R\u0012\u0010\t\u001a\u00060\nR\u00020\0X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/dynamic/view/OpportunityDynamicWorkOrderView;", "Landroidx/constraintlayout/widget/ConstraintLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "mAdClueDynamic", "Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/dynamic/view/OpportunityDynamicWorkOrderView$ClueDynamicAdapter;", "initEvent", "", "initView", "setData", "isTop", "", "data", "", "Lcom/dalvedor/android/biz/customer/clue/details/dynamic/model/CustomerClueDynamic$WorkOrder;", "ClueDynamicAdapter", "module-biz-customer_release"}, xi = 48)
public final class OpportunityDynamicWorkOrderView extends ConstraintLayout {
    private ClueDynamicAdapter clueAdapter;

    // Default-argument bridge: bit 2 drops attrs, bit 4 drops defStyleAttr.
    public OpportunityDynamicWorkOrderView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public OpportunityDynamicWorkOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_opportunity_dynamic_work_order, (ViewGroup) this);
        initView();
        initEvent();
    }

    private final void initView() {
        ((AppCompatTextView) findViewById(R.id.mTvBusiness)).setText("工单");
        RecyclerView view = (RecyclerView) findViewById(R.id.mRvBusiness);
        view.setNestedScrollingEnabled(false);
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        ClueDynamicAdapter adapter = new ClueDynamicAdapter();
        this.clueAdapter = adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdClueDynamic");
            adapter = null;
        }
        view.setAdapter(adapter);
    }

    private final void initEvent() {
        ClueDynamicAdapter adapter = this.clueAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdClueDynamic");
            adapter = null;
        }
        OpportunityDynamicWorkOrderView owner = this;
        adapter.setOnItemChildClickListener((OnItemChildClickListener) ((baseAdapter, itemView, position) -> {
            handleItemClick(owner, baseAdapter, itemView, position);
        }));
    }

    private static final void handleItemClick(OpportunityDynamicWorkOrderView owner, BaseQuickAdapter adapter, View view, int position) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "view");
        ClueDynamicAdapter clueAdapter2 = owner.clueAdapter;
        if (clueAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdClueDynamic");
            clueAdapter2 = null;
        }
        CustomerClueDynamic.WorkOrder order = (CustomerClueDynamic.WorkOrder) clueAdapter2.getItem(position);
        if (view.getId() == R.id.mTvDescription && com.dalvedor.android.router.Launcher.check()) {
            WorkOrderDetailsLauncher launcher = (WorkOrderDetailsLauncher) com.dalvedor.android.router.Launcher.navigation(WorkOrderDetailsLauncher.class);
            Context context = owner.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            launcher.startActivity(context, order.getId());
        }

    }

    public final void setData(boolean isTop, List<CustomerClueDynamic.WorkOrder> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        findViewById(R.id.mViewTimeUp).setVisibility(isTop ? View.INVISIBLE : View.VISIBLE);
        ClueDynamicAdapter clueAdapter2 = this.clueAdapter;
        if (clueAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdClueDynamic");
            clueAdapter2 = null;
        }
        clueAdapter2.setList((Collection) (List<CustomerClueDynamic.WorkOrder>) data);
    }

    public OpportunityDynamicWorkOrderView(Context context) {
        this(context, null, 0, 6, null);
    }

    public OpportunityDynamicWorkOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014J\u0018\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0002\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/dynamic/view/OpportunityDynamicWorkOrderView$ClueDynamicAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/clue/details/dynamic/model/CustomerClueDynamic$WorkOrder;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "(Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/dynamic/view/OpportunityDynamicWorkOrderView;)V", "convert", "", "holder", "item", "setStatus", "status", "", "mTextView", "Landroid/widget/TextView;", "module-biz-customer_release"}, xi = 48)
    public final class ClueDynamicAdapter extends BaseQuickAdapter<CustomerClueDynamic.WorkOrder, BaseViewHolder> {
        public ClueDynamicAdapter() {
            super(R.layout.biz_customer_item_opportunity_dynamic_work_order, null);
            Intrinsics.checkNotNullParameter(OpportunityDynamicWorkOrderView.this, "this$0");
            // Description text is clickable as a child view.
            addChildClickViewIds(new int[]{R.id.mTvDescription});
        }

        @Override
        protected void convert(BaseViewHolder holder, CustomerClueDynamic.WorkOrder item) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(item, "item");
            AppCompatTextView userNameView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName);
            String format = String.format("%s  %s", Arrays.copyOf(new Object[]{item.getCustomer(), item.getCellphone()}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            userNameView.setText(format);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.LONG_PATTERN));
            int status = item.getStatus();
            AppCompatTextView statusView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus);
            Intrinsics.checkNotNullExpressionValue(statusView, "holder.itemView.mTvStatus");
            setStatus(status, statusView);
            if (holder.getLayoutPosition() == 0) {
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
            } else {
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
            }
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDescription)).setText(item.getDescription());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDescription)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_07c_blue));
        }

        private final void setStatus(int status, TextView mTextView) {
            switch (status) {
                case 1:
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f44_red));
                    mTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_ff4b4b_1dp_corners_2dp));
                    return;
                case 2:
                case 6:
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f90_orange));
                    mTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_f29005_1dp_corners_2dp));
                    return;
                case 3:
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0b8_green));
                    mTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_appcolor_1dp_corners_2dp));
                    return;
                case 4:
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999_gray));
                    mTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_999999_1dp_corners_2dp));
                    return;
                case 5:
                case 7:
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0b8_green));
                    mTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_appcolor_1dp_corners_2dp));
                    return;
                default:
                    return;
            }

        }
    }
}
