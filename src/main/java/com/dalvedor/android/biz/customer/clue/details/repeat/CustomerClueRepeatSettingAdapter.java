/*
 * Binds rows of repeated clues that each carry a select toggle, a location and company line, a
 * colored status, contact details and a wrapping strip of labels. convert fills the fixed views on
 * each bind. Each view holder owns a label adapter that it builds once in its constructor and
 * refills on every bind. Taps on the select icon are reported as child clicks, and touches on the
 * label strip are forwarded to the row.
 */
package com.dalvedor.android.biz.customer.clue.details.repeat;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions;
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabel;
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelAdapter;
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import com.google.android.flexbox.JustifyContent;
import java.util.Collection;
import java.util.List;

public final class CustomerClueRepeatSettingAdapter
        extends BaseQuickAdapter<CustomerClue.CustomerClueModel, CustomerClueRepeatSettingAdapter.CustomViewHolder> {

    public CustomerClueRepeatSettingAdapter() {
        // Passing null as the data starts the adapter with no list.
        super(R.layout.biz_customer_item_customer_clue_repeat_setting, null);
        // Registering mIvSelect lets a child-click listener receive taps on the select icon.
        addChildClickViewIds(new int[]{R.id.mIvSelect});
    }

    /**
     * The select icon's selected state mirrors item.isSelect(), so toggling a row means changing
     * the model and rebinding it. City and district render as "[A-B]", and name and cellphone are
     * separated by two spaces. The execute-time and belong fields are cleared on every bind, so
     * recycled rows keep no old text.
     */
    @Override
    protected void convert(CustomerClueRepeatSettingAdapter.CustomViewHolder holder, CustomerClue.CustomerClueModel item) {
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvSelect)).setSelected(item.isSelect());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText((CharSequence) String.format("[%s-%s]", new Object[]{item.getCity(), item.getDistrict()}));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText((CharSequence) item.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText((CharSequence) ClueFilterOptions.ClueLogTypes.getStatusText(item.getStatus()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(this.getContext(), ClueFilterOptions.ClueLogTypes.getStatusColor(item.getStatus())));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPropertyConsultant)).setText((CharSequence) String.format("%s  %s", new Object[]{item.getCustomerName(), item.getCellphone()}));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteTime)).setText("");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvBelong)).setText("");
        // Hands the row's labels to the label adapter owned by this holder.
        holder.setLabelList(item.getLabelList());
    }

    /**
     * Holds a per-row label list whose layout and adapter are set up once, so each bind only swaps
     * the data.
     */
    public final class CustomViewHolder extends BaseViewHolder {
        private CustomerClueLabelAdapter labelAdapter;

        public CustomViewHolder(View itemView) {
            super(itemView);
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.mRvLabel);
            // A ROW direction with FLEX_START places labels left to right and wraps them onto new
            // lines.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
            this.labelAdapter = new CustomerClueLabelAdapter();
            recyclerView.setAdapter((RecyclerView.Adapter) this.labelAdapter);
            // Touches on the label list are passed to the row's itemView and its result is
            // returned, so presses over the labels are handled by the row itself.
            recyclerView.setOnTouchListener((view, event) -> handleTouch(itemView, view, event));
        }

        private boolean handleTouch(View itemView, View view, MotionEvent event) {
            return itemView.onTouchEvent(event);
        }

        /**
         * The given list replaces the labels left from this recycled holder's previous bind.
         */
        public final void setLabelList(List<CustomerClueLabel> list) {
            CustomerClueLabelAdapter adapter = this.labelAdapter;
            if (adapter != null) {
                adapter.setList((Collection) list);
            }

        }
    }
}
