/*
 * Binds each trainee from a training task's details to one row; the base adapter inflates the item
 * layout for each row and calls convert with that row's item.
 */
package com.dalvedor.android.biz.today.trainingtask.details.trainingobject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails;

/** One trainee: name and phone. */
public final class TrainingObjectAdapter extends BaseQuickAdapter<TrainingTaskDetails.TrainingObjects, BaseViewHolder> {
    public TrainingObjectAdapter() {
        super(R.layout.biz_today_item_training_object);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainingTaskDetails.TrainingObjects item) {
        // Both values are copied as given, with no formatting or fallback.
        holder.setText(R.id.mTvUserName, item.getUserName());
        holder.setText(R.id.mTvCellphone, item.getCellphone());
    }
}
