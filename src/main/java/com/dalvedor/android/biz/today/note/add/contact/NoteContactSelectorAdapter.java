/*
 * Binds each contact of a customer to the same task-filter row the categories use, showing the
 * name and phone. The row is coloured by the contact's isSelect flag, which the adapter reads but
 * never sets.
 */
package com.dalvedor.android.biz.today.note.add.contact;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;

/** A customer's contacts (name and phone) to choose from; the chosen one in the primary colour. */
public class NoteContactSelectorAdapter extends BaseQuickAdapter<NoteContact.User, BaseViewHolder> {

    public NoteContactSelectorAdapter() {
        super(R.layout.biz_today_item_today_task_filter);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteContact.User item) {
        // Two spaces separate name and phone; with an empty name (the model's default), the phone
        // follows two leading spaces.
        holder.setText(R.id.mTvTitle, item.getUserName() + "  " + item.getCellphone());
        holder.setTextColor(R.id.mTvTitle, ContextCompat.getColor(getContext(),
                item.isSelect() ? R.color.colorPrimary : R.color.color_000_black));
    }
}
