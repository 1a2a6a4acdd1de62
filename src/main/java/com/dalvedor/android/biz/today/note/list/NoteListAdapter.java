/*
 * Binds each NoteModel to a list row and supports load-more paging through LoadMoreModule. The
 * status is shown by its NoteStatus name, and the description with its HTML removed.
 */
package com.dalvedor.android.biz.today.note.list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.HtmlUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.note.format.NoteStatus;

/** The rows of the note list: number, status, category, the problem, customer and phone (tappable), handler, time. */
public class NoteListAdapter extends BaseQuickAdapter<Note.NoteModel, BaseViewHolder> implements LoadMoreModule {

    public NoteListAdapter() {
        super(R.layout.biz_today_item_note);
        // Only the phone view is registered for child clicks, so the list screen can act on a tap
        // on the number.
        addChildClickViewIds(R.id.mTvCellphone);
    }

    @Override
    protected void convert(BaseViewHolder holder, Note.NoteModel item) {
        holder.setText(R.id.mTvNoteNumber, item.getDalvedorNoteNumber());
        holder.setText(R.id.mTvStatus, NoteStatus.INSTANCE.getNoteStatusNameByStatus(item.getStatus()));
        holder.setText(R.id.mTvNoteCategory, item.getCategoryName());
        holder.setText(R.id.mTvDescription, HtmlUtils.toPlainText(item.getDescription()));
        // Company and customer share one view, separated by a space; if both are empty, the view
        // shows only that space.
        holder.setText(R.id.mTvCustomer, item.getCompany() + " " + item.getCustomer());
        holder.setText(R.id.mTvCellphone, item.getCellphone());
        holder.setText(R.id.mTvDealUserName, item.getDealDalvedorUserName());
        holder.setText(R.id.mTvCreateTime, item.getCreateTime());
    }
}
