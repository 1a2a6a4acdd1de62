/*
 * Binds each workflow step of a note to the log row. The title is the user name plus the status
 * name looked up in NoteStatus, the content is the description with HTML removed, and the time is
 * shown as sent.
 */
package com.dalvedor.android.biz.today.note.details.thiz.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.HtmlUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails;
import com.dalvedor.android.biz.today.note.format.NoteStatus;

/** The note's log: who did what (the status) and when; a transfer's text opens its work order. */
public class NoteLogAdapter extends BaseQuickAdapter<NoteDetails.WorkFlow, BaseViewHolder> {

    public NoteLogAdapter() {
        super(R.layout.biz_today_item_note_log);
        // Registering the content view for child clicks lets the details screen react to a tap on
        // a step's text; the listener that is set decides which steps respond.
        addChildClickViewIds(R.id.mTvContent);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteDetails.WorkFlow item) {
        holder.setText(R.id.mTvTitle, item.getDalvedorUserName() + " " + NoteStatus.INSTANCE.getNoteStatusNameByStatus(item.getStatus()));
        holder.setText(R.id.mTvContent, HtmlUtils.toPlainText(item.getDescription()));
        holder.setText(R.id.mTvTime, item.getCreateTime());
    }
}
