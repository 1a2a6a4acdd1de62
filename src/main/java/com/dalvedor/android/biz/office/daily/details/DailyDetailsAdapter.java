/*
 * Binds each part of a daily report to a row of biz_office_item_daily_details, putting the part's
 * name in one text view and its content in the other.
 */
package com.dalvedor.android.biz.office.daily.details;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.daily.model.DailyDetails;

/** The parts of a daily report: each one's name and text. */
public class DailyDetailsAdapter extends BaseQuickAdapter<DailyDetails.DailyTemplateRecord, BaseViewHolder> {

    public DailyDetailsAdapter() {
        super(R.layout.biz_office_item_daily_details);
    }

    @Override
    protected void convert(BaseViewHolder holder, DailyDetails.DailyTemplateRecord item) {
        holder.setText(R.id.mTvTemplateName, item.getDailyPaperTemplateName());
        // The content marks line breaks with <br/>, so each one is swapped for a newline before
        // the text view shows it; for example "a<br/>b" shows as two lines.
        holder.setText(R.id.mTvContent, item.getDailyPaperContent().replace("<br/>", "\n"));
    }
}
