/*
 * Shows one reimbursement record as a RecyclerView list with three row kinds: a header built from
 * a RecordDetailStart, one row per ReimburseRecordDetail, and a footer for any other
 * ReimburseBase, which is cast to RecordDetailEnd. getItemViewType picks the kind from each item's
 * runtime class. onCreateViewHolder inflates the layout for that kind, and onBindViewHolder casts
 * both the holder and the item to the same kind before filling in its views. The footer nests a
 * read-only RecordImageAdapter in a horizontal list to show the attached images. The item list is
 * kept by reference, so its order decides the row order.
 */
package com.dalvedor.android.biz.office.reimbursement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.reimbursement.model.RecordDetailEnd;
import com.dalvedor.android.biz.office.reimbursement.model.RecordDetailStart;
import com.dalvedor.android.biz.office.reimbursement.model.ReimburseBase;
import com.dalvedor.android.biz.office.reimbursement.model.ReimburseRecordDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecordDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ReimburseBase> items;
    private LayoutInflater inflater;

    public RecordDetailAdapter(Context context, List<ReimburseBase> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Type codes 0 and 1 must match the values returned by getItemViewType. Any other code falls
     * through to the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.biz_office_activity_reimburse_record_detail_start, parent, false);
            return new RecordDetailStartHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.biz_office_item_reimburse_record_detail, parent, false);
            return new RecordDetailItemHolder(view);
        } else {
            View view = inflater.inflate(R.layout.biz_office_activity_reimburse_record_detail_end, parent, false);
            return new RecordDetailEndHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts below depend on getItemViewType. An item in the footer branch that is not a
        // RecordDetailEnd throws ClassCastException.
        ReimburseBase base = items.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindStartHolder((RecordDetailStartHolder) holder, (RecordDetailStart) base);
        } else if (viewType == 1) {
            bindItemHolder(position, (RecordDetailItemHolder) holder, (ReimburseRecordDetail) base);
        } else {
            bindEndHolder((RecordDetailEndHolder) holder, (RecordDetailEnd) base);
        }
    }

    private void bindEndHolder(RecordDetailEndHolder holder, RecordDetailEnd base) {
        // The image list is wired up only when there is at least one path. With no paths, the
        // view's adapter is cleared.
        List<String> images = new ArrayList<>();
        String image = base.getAllImage();
        if (!TextUtils.isEmpty(image)) {
            // image paths are joined with '?'
            String[] split = image.split("\\?");
            for (String part : split) {
                images.add(GlideUtils.resolveUrl(part));
            }
            // Passing false turns off the add-image slot and hides the delete buttons on each
            // image.
            RecordImageAdapter adapter = new RecordImageAdapter(context, images, false);
            // A new layout manager and adapter are set on every bind because footer holders are
            // recycled between records.
            holder.imageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.imageList.setAdapter(adapter);
        } else {
            // Clearing the adapter keeps a recycled footer from still showing the previous
            // record's images.
            holder.imageList.setAdapter(null);
        }
        String totalAmount = base.getTotalAmount();
        // Each field is set even when it is empty. Otherwise a recycled view would keep text from
        // the row it showed before.
        if (TextUtils.isEmpty(totalAmount)) {
            holder.totalAmount.setText("");
        } else {
            holder.totalAmount.setText(totalAmount);
        }
        String recordDetailDes = base.getRecordDetailDes();
        if (TextUtils.isEmpty(recordDetailDes)) {
            holder.description.setText("");
        } else {
            holder.description.setText(recordDetailDes);
        }
    }

    private void bindItemHolder(int position, RecordDetailItemHolder holder, ReimburseRecordDetail base) {
        // The number is the adapter position, not an index among the details. With the header at
        // position 0, the first detail row shows 1.
        holder.title.setText(String.format(Locale.CANADA, "报销明细(%d)", position));
        String amount = base.getAmount();
        if (TextUtils.isEmpty(amount)) {
            holder.amount.setText("");
        } else {
            holder.amount.setText(amount);
        }
        String amountTime = base.getAmountTime();
        if (TextUtils.isEmpty(amountTime)) {
            holder.applyTime.setText("");
        } else {
            holder.applyTime.setText(amountTime);
        }
        String typeName = base.getReimbursementTypeName();
        if (TextUtils.isEmpty(typeName)) {
            holder.type.setText("");
        } else {
            holder.type.setText(typeName);
        }
        String remark = base.getRemark();
        if (TextUtils.isEmpty(remark)) {
            holder.remark.setText("");
        } else {
            holder.remark.setText(remark);
        }
    }

    private void bindStartHolder(RecordDetailStartHolder holder, RecordDetailStart base) {
        String person = base.getRecordDetailPerson();
        if (TextUtils.isEmpty(person)) {
            holder.person.setText("");
        } else {
            holder.person.setText(person);
        }
        // Only -1, 0 and 1 have their own label and colour; any other value shows a fallback label
        // in black. Case 1 takes its colour from a resource through ContextCompat, while the
        // others parse fixed hex strings.
        int states = base.getRecordDetailState();
        switch (states) {
            case -1:
                holder.state.setText("主管审核");
                holder.state.setTextColor(Color.parseColor("#FFC000"));
                break;
            case 0:
                holder.state.setText("待审核");
                holder.state.setTextColor(Color.parseColor("#FF0000"));
                break;
            case 1:
                holder.state.setText("财务审核");
                holder.state.setTextColor(ContextCompat.getColor(context, R.color.color_base_text4));
                break;
            default:
                holder.state.setText("数据出错");
                holder.state.setTextColor(Color.parseColor("#000000"));
                break;
        }
        // The getter name is spelled as the model declares it.
        String applyTime = base.getRecodDetailApplyTime();
        if (TextUtils.isEmpty(applyTime)) {
            holder.applyTime.setText("");
        } else {
            holder.applyTime.setText(applyTime);
        }
        String costDes = base.getRecordDetailCostDes();
        if (TextUtils.isEmpty(costDes)) {
            holder.costDescription.setText("");
        } else {
            holder.costDescription.setText(costDes);
        }
        String reimburseType = base.getRecordDetailType();
        if (TextUtils.isEmpty(reimburseType)) {
            holder.reimburseType.setText("");
        } else {
            holder.reimburseType.setText(reimburseType);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ReimburseBase record = items.get(position);
        if (record instanceof RecordDetailStart) {
            return 0;
        } else if (record instanceof ReimburseRecordDetail) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Views are looked up once when the holder is created. The ids must exist in
     * biz_office_item_reimburse_record_detail, or the fields stay null and binding throws.
     */
    class RecordDetailItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView amount;
        TextView applyTime;
        TextView type;
        TextView remark;

        RecordDetailItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.recordDetailItem);
            amount = itemView.findViewById(R.id.recordDetailCostAmount);
            applyTime = itemView.findViewById(R.id.recordDetailApplyTime);
            type = itemView.findViewById(R.id.recordDetailType);
            remark = itemView.findViewById(R.id.recordDetailDes);
        }
    }

    class RecordDetailStartHolder extends RecyclerView.ViewHolder {
        TextView person;
        TextView state;
        TextView applyTime;
        TextView costDescription;
        TextView reimbursePerson;
        TextView reimburseType;

        RecordDetailStartHolder(View itemView) {
            super(itemView);
            person = itemView.findViewById(R.id.recordDetailPerson);
            state = itemView.findViewById(R.id.recordDetailStates);
            applyTime = itemView.findViewById(R.id.recordDetailApplyTime);
            costDescription = itemView.findViewById(R.id.recordDetailCostDes);
            reimbursePerson = itemView.findViewById(R.id.recordDetailReimbursePerson);
            reimburseType = itemView.findViewById(R.id.recordDetailReimburseType);
        }
    }

    /**
     * The footer holder's imageList is a nested RecyclerView that gets its adapter in
     * bindEndHolder.
     */
    class RecordDetailEndHolder extends RecyclerView.ViewHolder {
        TextView description;
        TextView totalAmount;
        RecyclerView imageList;

        RecordDetailEndHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.reimburseRecordDes);
            totalAmount = itemView.findViewById(R.id.reimburseRecordTotalAmount);
            imageList = itemView.findViewById(R.id.reimburseRecordRv);
        }
    }
}
