package com.dalvedor.android.biz.office.workorder.details.adapter;

import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails;
import com.dalvedor.android.biz.widget.RatingBar;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0017\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0007\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016\u00a8\u0006\u0006", d2 = {"com/dalvedor/android/biz/office/workorder/details/adapter/WorkOrderEvaluateAdapter$convert$1", "Lcom/dalvedor/android/biz/widget/RatingBar$OnRatingChangeListener;", "onRatingChange", "", "ratingCount", "", "module-biz-office_release"}, xi = 48)
public final class StarChangeListener implements RatingBar.OnRatingChangeListener {
    final WorkOrderDetails.WorkOrderEvaluate $evaluate;

    // Stores the rating, truncated to whole stars, on the evaluation item
    @Override
    public void onRatingChange(float ratingCount) {
        this.$evaluate.setStartLevel((int) ratingCount);
    }

    StarChangeListener(WorkOrderDetails.WorkOrderEvaluate evaluate) {
        this.$evaluate = evaluate;
    }
}
