/*
 * Renders opportunity log entries as a vertical timeline, where each row shows a type label,
 * creation time, description text, and nested lists of linked orders and attachments. Each
 * CustomViewHolder builds its own order and file adapters once, in its constructor; convert only
 * shows or hides the nested lists and pushes new data into them through setOrders and setFiles.
 * Taps inside the nested lists look up the tapped item by position in that nested adapter's data
 * and open a web page screen or an order detail screen. The holder keeps the label's original text
 * colors so that recycled rows can undo the red used for type 7.
 */
package com.dalvedor.android.biz.customer.company.task.adapter;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityLogItem;
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailActivity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import com.google.android.flexbox.JustifyContent;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.List;

public final class OpportunityLogsAdapter extends BaseQuickAdapter<OpportunityLogItem, OpportunityLogsAdapter.CustomViewHolder> {
    public OpportunityLogsAdapter() {
        // Every log row inflates this single layout, which must contain all the view IDs looked up
        // in convert and in CustomViewHolder.
        super(R.layout.biz_customer_activity_task_copportunity_log_item);
    }

    @Override
    protected void convert(CustomViewHolder holder, OpportunityLogItem item) {
        // The upper timeline connector is hidden on the first row so the line does not run above
        // the first entry; INVISIBLE keeps its space so the row layout does not shift.
        holder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(holder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvLogType)).setText(
                getLogTypeName(item.getLogType()));
        // Only type 7 is drawn in red. The else branch restores the colors captured by the holder;
        // without it, a recycled row that once showed a type-7 entry would stay red.
        if (item.getLogType() == 7) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvLogType)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_f00_red));
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvLogType)).setTextColor(
                    holder.logTypeColors);
        }
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(
                item.getCreateTime());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvLog)).setText(StringsKt.replace(StringsKt.replace(
                item.getDescription(), "<br/> ", "\n", false), "<br /> ", "\n", false));
        // The description text above has every "<br/> " and "<br /> " (each with a trailing space)
        // turned into a newline; a break tag with no following space is left as it is. The text
        // view is then hidden when the description is null or empty.
        CharSequence description = item.getDescription();
        // Starts as 1, meaning no files, and drops to 0 only when the file list is non-null and
        // non-empty.
        int filesEmpty = 1;
        if ((description == null || description.length() == 0)) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvLog)).setVisibility(View.GONE);
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvLog)).setVisibility(View.VISIBLE);
        }
        // When orders exist, the order list takes the place of the description and hides it even
        // if the text is non-empty; with no orders, the description keeps the visibility set just
        // above.
        Collection orders = item.getOrders();
        if ((orders == null || orders.isEmpty())) {
            ((RecyclerView) holder.itemView.findViewById(R.id.mRvOrders)).setVisibility(View.GONE);
        } else {
            ((RecyclerView) holder.itemView.findViewById(R.id.mRvOrders)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvLog)).setVisibility(View.GONE);
            // Data is pushed only for a non-empty list, so a hidden order list may still hold an
            // earlier row's orders until it is shown again.
            holder.setOrders(item.getOrders());
        }
        Collection files = item.getFiles();
        if (files != null && !files.isEmpty()) {
            filesEmpty = 0;
        }
        // With no files, both the attachment list and its label are hidden and binding ends here;
        // setFiles is not called, so the hidden list keeps its old data.
        if (filesEmpty != 0) {
            ((RecyclerView) holder.itemView.findViewById(R.id.mRvAttachment)).setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAttachment)).setVisibility(View.GONE);
            return;
        }
        ((RecyclerView) holder.itemView.findViewById(R.id.mRvAttachment)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAttachment)).setVisibility(View.VISIBLE);
        holder.setFiles(item.getFiles());
    }

    /**
     * Maps codes 1 to 9 to display labels; any other code gives an empty string, which leaves the
     * type label blank.
     */
    private final String getLogTypeName(int logType) {
        switch (logType) {
            case 1:
                return "创建商机";
            case 2:
                return "审核通过";
            case 3:
                return "更新商机";
            case 4:
                return "方案沟通";
            case 5:
                return "谈判报价";
            case 6:
                return "赢单签约";
            case 7:
                return "丢单";
            case 8:
                return "无效";
            case 9:
                return "审核未通过";
            default:
                return "";
        }
    }

    /**
     * Declared as an inner class so its click handlers can reach the enclosing adapter's context.
     */
    public final class CustomViewHolder extends BaseViewHolder {
        private OpportunityFileAdapter fileAdapter;
        private OpportunityOrderAdapter orderAdapter;
        /**
         * Taken from the layout's default before any binding, so it stays the non-red baseline
         * that convert restores.
         */
        private final ColorStateList logTypeColors;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.logTypeColors = ((AppCompatTextView) itemView.findViewById(R.id.mTvLogType)).getTextColors();
            this.fileAdapter = new OpportunityFileAdapter();
            this.orderAdapter = new OpportunityOrderAdapter();
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.mRvOrders);
            // Orders stack vertically, one per line.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(this.orderAdapter);
            RecyclerView attachmentView = (RecyclerView) itemView.findViewById(R.id.mRvAttachment);
            // Nested scrolling is turned off so the attachment list does not scroll by itself
            // inside the outer list. The flexbox manager below places attachments left to right
            // and wraps them onto new lines.
            attachmentView.setNestedScrollingEnabled(false);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(attachmentView.getContext());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            attachmentView.setLayoutManager(flexboxLayoutManager);
            attachmentView.setAdapter(this.fileAdapter);
            OpportunityLogsAdapter opportunityLogsAdapter = OpportunityLogsAdapter.this;
            // Opens the tapped attachment in the web page screen
            this.fileAdapter.setOnItemClickListener((OnItemClickListener) (baseAdapter, view, i) -> {
                // The fixed title string labels the web page screen, and the file path of the
                // tapped attachment is passed as the page to load.
                WebPageActivity.Companion.start(opportunityLogsAdapter.getContext(), "查看附件",
                        ((OpportunityDetail.OpportunityFile) this.fileAdapter.getData().get(i)).getFilePath());
            });
            OpportunityLogsAdapter logsAdapter = OpportunityLogsAdapter.this;
            // Opens the order details when the order number is tapped
            this.orderAdapter.setOnItemChildClickListener((OnItemChildClickListener) (baseAdapter, view, i) -> {
                // The order adapter also registers its select icon for child clicks, but this
                // listener acts only on the order number, so taps on the icon do nothing here.
                if (view.getId() == R.id.mTvOrderNumber) {
                    logsAdapter.getContext().startActivity(OrderDetailActivity.companion.createIntent(
                            logsAdapter.getContext(),
                            ((OpportunityDetail.OpportunityOrder) this.orderAdapter.getData().get(i)).getDalvedorOrderID()));
                }
            });
        }

        /**
         * setList replaces the nested adapter's whole data set with the given list.
         */
        public final void setFiles(List<OpportunityDetail.OpportunityFile> files) {
            this.fileAdapter.setList((Collection) files);
        }

        public final void setOrders(List<OpportunityDetail.OpportunityOrder> orders) {
            this.orderAdapter.setList((Collection) orders);
        }
    }
}
