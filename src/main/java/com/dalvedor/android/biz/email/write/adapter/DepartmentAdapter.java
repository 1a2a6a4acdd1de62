/*
 * Lists departments, each with a title and a "selected of total" line that is computed on every
 * bind by counting the selection flags on that department's contacts. Tapping a row forwards only
 * its position to the OnDepartmentClickListener; the adapter itself changes no selection. Because
 * counts are computed while binding, selections made elsewhere show up only after the adapter is
 * notified and rebinds.
 */
package com.dalvedor.android.biz.email.write.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.write.entity.NewAddressBook;
import com.dalvedor.android.biz.model.AddressBook;

import java.util.List;

/**
 * 部门列表
 */
public class DepartmentAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and never replaced, so changes to it need a notify call before they show.
     */
    private final List<NewAddressBook> departments;
    private OnDepartmentClickListener listener;
    /**
     * Set in createHolder and used by bindHolder to format strings.
     */
    private Context context;


    public DepartmentAdapter(List<NewAddressBook> departments) {
        this.departments = departments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((DepartmentViewHolder) viewHolder, position);
    }

    public DepartmentViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.biz_email_item_department, viewGroup, false);
        return new DepartmentViewHolder(view);
    }

    public void bindHolder(DepartmentViewHolder holder, final int position) {
        holder.titleView.setText(departments.get(position).getDepartment());

        // Fills the string resource with the selected count first and the total second. For
        // example, flags [true, false, true] give the arguments 2 and 3.
        holder.selectedView.setText(context.getString(R.string.biz_email_text_department_checked,
            getSelectedCount(position),
            departments.get(position).getContactsList().size()));

        // The whole row container reports the bound position, not just the text.
        holder.container.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        // setListener must have been called before any row is tapped.
        listener.onClick(position);
    }

    @Override
    public int getItemCount() {
        return null == departments ? 0 : departments.size();
    }

    /**
     * Walks the department's whole contact list on each call, so the cost grows with department
     * size.
     */
    public int getSelectedCount(int position) {
        int cnt = 0;
        for (AddressBook o : departments.get(position).getContactsList()) {
            if (o.isSelect()) {
                cnt++;
            }
        }
        return cnt;
    }

    static class DepartmentViewHolder extends RecyclerView.ViewHolder {


        TextView titleView;

        TextView selectedView;

        ConstraintLayout container;

        private DepartmentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_department);
            selectedView = itemView.findViewById(R.id.tv_item_selected);
            container = itemView.findViewById(R.id.constrainLayout);
        }
    }

    public void setListener(OnDepartmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index of the tapped department in the list given to the constructor.
     */
    public interface OnDepartmentClickListener {
        void onClick(int position);
    }
}
