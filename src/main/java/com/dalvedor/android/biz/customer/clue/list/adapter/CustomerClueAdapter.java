package com.dalvedor.android.biz.customer.clue.list.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions;
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabel;
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelAdapter;
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import com.google.android.flexbox.JustifyContent;
import kotlin.Metadata;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\u0012\u0012\u0004\u0012\u00020\u0002\u0012\b\u0012\u00060\u0003R\u00020\u00000\u00012\u00020\u0004:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0005J\u001c\u0010\n\u001a\u00020\u000b2\n\u0010\f\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\r\u001a\u00020\u0002H\u0014R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/customer/clue/list/adapter/CustomerClueAdapter;",
        "Lcom/chad/library/adapter/base/BaseQuickAdapter;",
        "Lcom/dalvedor/android/biz/customer/clue/list/model/CustomerClue$CustomerClueModel;",
        "Lcom/dalvedor/android/biz/customer/clue/list/adapter/CustomerClueAdapter$CustomViewHolder;",
        "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "mDrawableScrambleCancel",
        "Landroid/graphics/drawable/Drawable;", "mDrawableScrambleEnabled", "mDrawableScrambleNotEnable", "convert", "",
        "holder", "item", "CustomViewHolder", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueAdapter extends BaseQuickAdapter<CustomerClue.CustomerClueModel, CustomerClueAdapter.CustomViewHolder> implements LoadMoreModule {
    private Drawable mDrawableScrambleCancel = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_customer_shape_customer_management_scramble_cancel_bg);
    private Drawable mDrawableScrambleEnabled = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_customer_shape_customer_management_scramble_enabled_bg);
    private Drawable mDrawableScrambleNotEnable = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_customer_shape_customer_management_scramble_not_enabled_bg);

    public CustomerClueAdapter() {
        super(R.layout.biz_customer_item_customer_clue, null);
        addChildClickViewIds(R.id.mTvCity, R.id.mTvDistrict, R.id.mTvCellphone, R.id.mTvBelong, R.id.mTvScrambleStatus);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\b\u0087\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u0007\u001a\u00020\b2\u000e\u0010\t\u001a\n\u0012\u0004\u0012\u00020\u000b\u0018\u00010\nR\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/customer/clue/list/adapter/CustomerClueAdapter$CustomViewHolder;",
            "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "itemView", "Landroid/view/View;",
            "(Lcom/dalvedor/android/biz/customer/clue/list/adapter/CustomerClueAdapter;Landroid/view/View;)V", "mAdLabel",
            "Lcom/dalvedor/android/biz/customer/clue/label/CustomerClueLabelAdapter;", "setLabelList", "", "list", "",
            "Lcom/dalvedor/android/biz/customer/clue/label/CustomerClueLabel;", "module-biz-customer_release"}, xi = 48)
    public final class CustomViewHolder extends BaseViewHolder {
        private CustomerClueLabelAdapter labelAdapter;

        public CustomViewHolder(View itemView) {
            super(itemView);
            RecyclerView mRvLabel = (RecyclerView) itemView.findViewById(R.id.mRvLabel);
            FlexboxLayoutManager manager = new FlexboxLayoutManager(itemView.getContext());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            mRvLabel.setLayoutManager((RecyclerView.LayoutManager) manager);
            this.labelAdapter = new CustomerClueLabelAdapter();
            mRvLabel.setAdapter(this.labelAdapter);
            mRvLabel.setOnTouchListener((v, event) -> forwardTouchToItem(itemView, v, event));
        }

        // 标签列表的触摸事件交给整个条目处理
        private boolean forwardTouchToItem(View itemView, View v, MotionEvent event) {
            return itemView.onTouchEvent(event);
        }

        public final void setLabelList(List<CustomerClueLabel> list) {
            CustomerClueLabelAdapter customerClueLabelAdapter = this.labelAdapter;
            if (customerClueLabelAdapter != null) {
                customerClueLabelAdapter.setList((Collection) list);
            }
        }
    }

    @Override
    protected void convert(CustomViewHolder holder, CustomerClue.CustomerClueModel item) {
        CustomerClue.CustomerClueModel customerClueModel = item;
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(String.format("[%s-", Arrays.copyOf(new Object[]{customerClueModel.getCity()}, 1)));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDistrict)).setText(String.format("%s]", Arrays.copyOf(new Object[]{customerClueModel.getDistrict()}, 1)));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(customerClueModel.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText(ClueFilterOptions.INSTANCE.getStatusName(customerClueModel.getStatus()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), ClueFilterOptions.INSTANCE.getStatusColor(customerClueModel.getStatus())));
        holder.setLabelList(customerClueModel.getLabelList());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText(customerClueModel.getCustomerName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setText(customerClueModel.getCellphone());
        String strCreateTime = DateUtils.isEmpty(customerClueModel.getTrackTime()) ? "" : DateUtils.formatDate(customerClueModel.getTrackTime(), DateUtils.LIST_TIME_FORMAT);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(strCreateTime);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCallTime)).setText(customerClueModel.getLatestCallTime());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvBelong)).setText(customerClueModel.getTaskDalvedorUserName());
        if (customerClueModel.getScrambleStatus() == -1 || customerClueModel.getScrambleStatus() == 1 || customerClueModel.getScrambleStatus() == 2) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(StringsKt.replace(customerClueModel.getCompany(), customerClueModel.getCellphone(), "", false));
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(customerClueModel.getCompany());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setText(customerClueModel.getCellphone());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        if (customerClueModel.getScrambleStatus() != -1) {
            if (customerClueModel.getScrambleStatus() != 0) {
                if (customerClueModel.getScrambleStatus() != 1) {
                    if (customerClueModel.getScrambleStatus() != 2) {
                        if (customerClueModel.getScrambleStatus() != 3) {
                            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setVisibility(View.GONE);
                            return;
                        } else {
                            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setText("取消");
                            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setEnabled(true);
                            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setBackground(this.mDrawableScrambleCancel);
                            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setText("抢");
                        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setEnabled(false);
                        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setBackground(this.mDrawableScrambleNotEnable);
                        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setText("抢客");
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setEnabled(true);
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setBackground(this.mDrawableScrambleEnabled);
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setVisibility(View.GONE);
                return;
            }
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvScrambleStatus)).setVisibility(View.GONE);
        }
    }
}
