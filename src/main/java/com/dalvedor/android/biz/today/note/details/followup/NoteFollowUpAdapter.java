/*
 * Binds each follow-up of a note to the log row layout it shares with the status log: user name as
 * title, the text as content, and the creation time as the server sent it.
 */
package com.dalvedor.android.biz.today.note.details.followup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails;

/** A note's follow-ups: who, what and when. */
public class NoteFollowUpAdapter extends BaseQuickAdapter<NoteDetails.FollowUp, BaseViewHolder> {

    public NoteFollowUpAdapter() {
        super(R.layout.biz_today_item_note_log);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteDetails.FollowUp item) {
        holder.setText(R.id.mTvTitle, item.getDalvedorUserName());
        // The description is shown as is; NoteLogAdapter strips HTML from its descriptions first,
        // but this adapter does not.
        holder.setText(R.id.mTvContent, item.getDescription());
        holder.setText(R.id.mTvTime, item.getCreateTime());
    }
}
