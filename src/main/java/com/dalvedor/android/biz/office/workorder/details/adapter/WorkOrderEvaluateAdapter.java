package com.dalvedor.android.biz.office.workorder.details.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails;
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTagAdapter;
import com.dalvedor.android.biz.widget.RatingBar;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\u0018\u00002\u0012\u0012\u0004\u0012\u00020\u0002\u0012\b\u0012\u00060\u0003R\u00020\u00000\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0004J\u001c\u0010\u0007\u001a\u00020\b2\n\u0010\t\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\n\u001a\u00020\u0002H\u0014J\u000e\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u0006R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/office/workorder/details/adapter/WorkOrderEvaluateAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/workorder/details/thiz/model/WorkOrderDetails$WorkOrderEvaluate;", "Lcom/dalvedor/android/biz/office/workorder/details/adapter/WorkOrderEvaluateAdapter$CustomViewHolder;", "()V", "isEditEvaluate", "", "convert", "", "holder", "item", "setEditEvaluate", "isEdit", "CustomViewHolder", "module-biz-office_release"}, xi = 48)
public final class WorkOrderEvaluateAdapter
        extends BaseQuickAdapter<WorkOrderDetails.WorkOrderEvaluate, WorkOrderEvaluateAdapter.CustomViewHolder> {
    private boolean isEditEvaluate;

    public final void setEditEvaluate( boolean isEdit) {
        this.isEditEvaluate = isEdit;
    }

    @Override
    protected void convert(CustomViewHolder holder, WorkOrderDetails.WorkOrderEvaluate item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText((CharSequence) item.getDalvedorUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAvgResponseTime)).setText((CharSequence) item.getAvgResponseTime());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAvgSolveTime)).setText((CharSequence) item.getAvgSolveTime());
        ((RatingBar) holder.itemView.findViewById(R.id.mRbEvaluate)).setStar(item.getStartLevel());
        ((RatingBar) holder.itemView.findViewById(R.id.mRbEvaluate)).setClickable(this.isEditEvaluate);
        if (this.isEditEvaluate) {
            ((RatingBar) holder.itemView.findViewById(R.id.mRbEvaluate))
                    .setOnRatingChangeListener((RatingBar.OnRatingChangeListener) new StarChangeListener(item));
        }

        holder.setTagData(item);
    }

    public WorkOrderEvaluateAdapter() {
        // Kotlin default-argument constructor: no initial data list
        super(R.layout.biz_office_item_work_order_evaluate, null);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/office/workorder/details/adapter/WorkOrderEvaluateAdapter$CustomViewHolder;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "itemView", "Landroid/view/View;", "(Lcom/dalvedor/android/biz/office/workorder/details/adapter/WorkOrderEvaluateAdapter;Landroid/view/View;)V", "mAdWorkOrderTag", "Lcom/dalvedor/android/biz/office/workorder/tag/WorkOrderTagAdapter;", "setTagData", "", "item", "Lcom/dalvedor/android/biz/office/workorder/details/thiz/model/WorkOrderDetails$WorkOrderEvaluate;", "module-biz-office_release"}, xi = 48)
    public final class CustomViewHolder extends BaseViewHolder {
        private WorkOrderTagAdapter tagAdapter;

        public final void setTagData( WorkOrderDetails.WorkOrderEvaluate item) {
            Intrinsics.checkNotNullParameter(item, "item");
            WorkOrderTagAdapter tagAdapter = this.tagAdapter;

            // Tag edits are written back into the evaluation item
            tagAdapter.setTagList((Collection) item.getTagList(), WorkOrderEvaluateAdapter.this.isEditEvaluate,
                    (Function1) new TagListCallback(item));
        }

        public CustomViewHolder( View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(WorkOrderEvaluateAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.mRvTag);
            recyclerView.setNestedScrollingEnabled(false);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            ((RecyclerView)recyclerView).setLayoutManager((RecyclerView.LayoutManager)layoutManager);
            this.tagAdapter = new WorkOrderTagAdapter();
            this.tagAdapter.setSelectMax(3);
            ((RecyclerView)recyclerView).setAdapter((RecyclerView.Adapter)this.tagAdapter);
        }
    }
}
