/*
 * Lists reimbursement records, one row each, showing the id, amount, description, creation time,
 * the joined type names of the record's details and a status label with its colour. There is a
 * single row layout, so viewType is ignored. A click on a row passes the row view and its layout
 * position to the ViewClickCallback set through setClickListener, if one is set.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.callback.ViewClickCallback;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.reimbursement.model.ReimburseRecord;
import com.dalvedor.android.biz.office.reimbursement.model.ReimburseRecordDetail;

import java.util.List;

public class ReimburseRecordAdapter extends RecyclerView.Adapter{
    private ViewClickCallback listener;
    private Context context;
    private List<ReimburseRecord> records;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createRecordHolder is the only place holders are made, so every holder here is a
        // ReimburseRecordHolder.
        ReimburseRecordHolder h = (ReimburseRecordHolder) holder;
        bindRecordHolder(h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    public ReimburseRecordAdapter(Context context, List<ReimburseRecord> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    /**
     * viewType is not used, since there is only one row kind.
     */
    public ReimburseRecordHolder createRecordHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.biz_office_activity_reimburse_record_item, parent, false);
        return new ReimburseRecordHolder(view);
    }

    public void bindRecordHolder(ReimburseRecordHolder holder, int position) {
        ReimburseRecord reimburseRecord = records.get(position);
        holder.number.setText(reimburseRecord.getID());
        holder.totalAmount.setText(reimburseRecord.getAmount());
        holder.amountDescription.setText(reimburseRecord.getDescription());
        holder.applyTime.setText(reimburseRecord.getCreateTime());

        List<ReimburseRecordDetail> list = reimburseRecord.getList();
        // A null or empty detail list shows no type text.
        if (list != null && list.size() > 0){
            StringBuilder builder = new StringBuilder();
            // Each name is followed by a comma; for example, details "A" and "B" build "A,B,".
            for (ReimburseRecordDetail r : list) {
                builder.append(r.getReimbursementTypeName());
                builder.append(",");
            }
            String typeName = builder.toString();
            if (!TextUtils.isEmpty(typeName)){
                // The last character is dropped to remove the trailing comma, so "A,B," becomes
                // "A,B".
                holder.amountType.setText(typeName.substring(0, typeName.length() - 1));
            } else {
                holder.amountType.setText("");
            }
        } else {
            holder.amountType.setText("");
        }

        int status = reimburseRecord.getStatus();
        // The same status codes as the detail header, plus 2, which uses the resource colour like
        // 1. Values outside -1 to 2 show a fallback label in black.
        switch (status) {
            case -1:
                holder.status.setText("主管审核");
                holder.status.setTextColor(Color.parseColor("#FFC000"));
                break;
            case 0:
                holder.status.setText("待审核");
                holder.status.setTextColor(Color.parseColor("#FF0000"));
                break;
            case 1:
                holder.status.setText("财务审核");
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.color_base_text4));
                break;
            case 2:
                holder.status.setText("无效");
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.color_base_text4));
                break;
                default:
                    holder.status.setText("数据出错");
                    holder.status.setTextColor(Color.parseColor("#000000"));
                    break;
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ReimburseRecordHolder extends RecyclerView.ViewHolder{
        TextView number;
        TextView status;
        TextView totalAmount;
        TextView amountDescription;
        TextView amountType;
        TextView applyTime;

        ReimburseRecordHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.reimburseRecordNum);
            status = itemView.findViewById(R.id.reimburseRecordStatue);
            totalAmount = itemView.findViewById(R.id.reimburseRecordTotalAmount);
            amountDescription = itemView.findViewById(R.id.reimburseRecordAmountDes);
            amountType = itemView.findViewById(R.id.reimburseRecordAmountType);
            applyTime = itemView.findViewById(R.id.reimburseRecordApplyTime);
            // The listener is attached to itemView, so the clicked view v and itemView are the
            // same view.
            itemView.setOnClickListener(v -> onItemClick(itemView, v));
        }

        private void onItemClick(View itemView, View view) {
            if (listener != null) {
                listener.setOnClickListener(itemView, getLayoutPosition());
            }
        }
    }

    /**
     * Can be set after the holders are created, because the field is read on each click.
     */
    public void setClickListener(ViewClickCallback listener) {
        this.listener = listener;
    }
}
