/*
 * Shows a list of stages, each row with a stage label and a nested wrapping list of service tags.
 * Tapping a tag flips the select flag on that service object in place and redraws only that tag.
 * Each outer row builds its inner tag list once, when its view holder is created. On every bind it
 * swaps in that row's services. Selection is therefore kept on the shared service objects, not in
 * the views, and survives scrolling and rebinding.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.content.add;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit;
import com.dalvedor.android.biz.widget.widget.CustomFlexboxLayoutManager;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.JustifyContent;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

public final class KATaskServiceTagAddAdapter extends BaseQuickAdapter<KATaskServiceTag, KATaskServiceTagAddAdapter.CustomViewHolder> {

    /*total 10 stage*/
    private final String[] stageNames = new String[]{"一段", "二段", "三段", "四段", "五段", "六段", "七段", "八段", "九段", "十段"};

    public KATaskServiceTagAddAdapter() {
        super(R.layout.biz_customer_item_ka_task_service_tag_add);
    }

    /**
     * Binds the label first, then replaces the row's inner tags, so a recycled row never shows the
     * previous row's services.
     */
    @Override
    protected void convert(@NotNull final CustomViewHolder holder, @NotNull KATaskServiceTag item) {
        ((TextView) holder.itemView.findViewById(R.id.mTvStage)).setText(getStageTextByStage(item.getStage()));
        holder.setTagList(item.getServicesList());
    }

    private String getStageTextByStage(int stage) {
        // Out-of-range stages get an empty label instead of throwing: stage 3 gives the fourth
        // name, while stage 10 or -1 gives "".
        return stage >= 0 && stage <= 9 ? stageNames[stage] : "";
    }

    /**
     * Owns one inner tag adapter per row view; it is created once here and reused for every row
     * this holder is bound to.
     */
    public final static class CustomViewHolder extends BaseViewHolder {

        private TagAdapter tagAdapter;

        public CustomViewHolder(View itemView) {
            super(itemView);

            final RecyclerView rvTag = itemView.findViewById(R.id.mRvTag);

            final CustomFlexboxLayoutManager layoutManager = new CustomFlexboxLayoutManager(itemView.getContext());
            // Tags flow left to right in wrapping rows from the start edge, and this inner list
            // does not scroll.
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            layoutManager.setScrollEnabled(false);
            rvTag.setLayoutManager(layoutManager);

            tagAdapter = new TagAdapter();
            rvTag.setAdapter(tagAdapter);
            // toggle the selection of the clicked tag
            tagAdapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
                // The item is the same service object the row passed to setTagList, so toggling it
                // changes the outer data directly.
                KATaskEdit.Task.CustomerService cs = (KATaskEdit.Task.CustomerService) tagAdapter.getItem(position);
                cs.setSelect(!cs.isSelect());
                if (tagAdapter != null) tagAdapter.notifyItemChanged(position);
            });
        }

        public final void setTagList(@NotNull final List<KATaskEdit.Task.CustomerService> list) {
            // Replaces the inner adapter's data on every bind.
            if (tagAdapter != null) tagAdapter.setList((Collection<KATaskEdit.Task.CustomerService>) list);
        }
    }

    public final static class TagAdapter extends BaseQuickAdapter<KATaskEdit.Task.CustomerService, BaseViewHolder> {

        public TagAdapter() {
            super(R.layout.biz_customer_item_ka_task_service_tag);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder holder, @NotNull KATaskEdit.Task.CustomerService item) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag)).setText(item.getServiceName());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag)).setSelected(item.isSelect());
        }
    }
}
