/*
 * Shows department names in a list in which at most one row, the one at selectedPosition, is drawn
 * in a highlight color with a visible underline. onCreateViewHolder and onBindViewHolder hand
 * their work to the public create and bind methods. A tap reports the row position and its
 * Department to the listener but leaves the selection unchanged. The caller changes it through
 * setSelectedPosition, which rebinds every row.
 */
package com.dalvedor.android.biz.office.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.model.Department;
import com.dalvedor.android.biz.office.R;

import java.util.List;

public class GroupTypeAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<Department> departments;
    /**
     * -1 means no row is selected, so every row is bound with the gray, unselected look.
     */
    private int selectedPosition = -1;
    private GroupClickListener clickListener;

    public GroupTypeAdapter(Context context, List<Department> list) {
        this.context = context;
        this.departments = list;
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.biz_office_item_contacts_list_group, parent, false);
        GroupViewHolder viewHolder = new GroupViewHolder(view);
        return viewHolder;
    }

    public void bindGroupViewHolder(GroupViewHolder viewHolder, int position) {
        Department department = this.departments.get(position);
        viewHolder.nameText.setText(department.getName());

        if (position != -1) {
            // Both branches run because holders are recycled. INVISIBLE rather than GONE keeps the
            // underline's space in the layout.
            if (this.selectedPosition == position) {
                viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_base_text4));
                viewHolder.underline.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_777_gray));
                viewHolder.underline.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupViewHolder(((GroupViewHolder) holder), position);
    }


    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return this.departments == null ? 0 : this.departments.size();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Only the new index is kept, so all rows are rebound to clear the old highlight as well
        // as draw the new one.
        notifyDataSetChanged();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final View underline;

        public GroupViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.contactsListGroupItem);
            this.underline = view.findViewById(R.id.contactsListGroupItemUnderLine);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The Department is read from the list when the tap happens, at the same
                        // position that is passed to the listener.
                        clickListener.onClick(v, getLayoutPosition(), GroupTypeAdapter.this.departments.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public void setOnGroupClickListener(GroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface GroupClickListener {
        void onClick(View view, int position, Department department);
    }
}
