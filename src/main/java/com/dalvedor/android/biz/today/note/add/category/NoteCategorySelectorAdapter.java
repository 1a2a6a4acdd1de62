/*
 * Binds each note category to the task-filter row layout, showing its name and colouring the row
 * by its isSelect flag. The adapter only reads the flag, so whoever changes the selection must
 * also refresh the list.
 */
package com.dalvedor.android.biz.today.note.add.category;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;

/** Note categories to choose from; the chosen one in the primary colour. */
public class NoteCategorySelectorAdapter extends BaseQuickAdapter<NoteCategory, BaseViewHolder> {

    public NoteCategorySelectorAdapter() {
        super(R.layout.biz_today_item_today_task_filter);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteCategory item) {
        holder.setText(R.id.mTvTitle, item.getDalvedorNoteCategoryName());
        // The colour is chosen again on every bind, so a recycled row never keeps the previous
        // item's colour.
        holder.setTextColor(R.id.mTvTitle, ContextCompat.getColor(getContext(),
                item.isSelect() ? R.color.colorPrimary : R.color.color_000_black));
    }
}
