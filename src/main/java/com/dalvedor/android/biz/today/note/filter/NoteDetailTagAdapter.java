/*
 * Binds tag Options as chips: the title as text, and the view's selected state from isSelect, so
 * the chip's view state supplies the selected appearance.
 */
package com.dalvedor.android.biz.today.note.filter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/** Note tags as chips; a chosen tag shows selected. */
public class NoteDetailTagAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {

    public NoteDetailTagAdapter() {
        super(R.layout.biz_today_item_note_tag);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvTag, item.getTitle());
        // The selected state is written on every bind, true or false, so a recycled chip never
        // keeps a stale selection.
        holder.getView(R.id.mTvTag).setSelected(item.isSelect());
    }
}
