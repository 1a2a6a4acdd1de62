/*
 * Binds each reported phone to a row and passes taps on the reporter, the number and the two
 * verdict buttons to the adapter's child-click listener. The tab type set with setType decides
 * whether the verdict buttons show. The load-more module lets the list page.
 */
package com.dalvedor.android.biz.office.mediationphonereview.list.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.mediationphonereview.list.model.MediationPhoneReview;
import com.dalvedor.android.biz.office.mediationphonereview.list.view.MediationPhoneReviewViewImpl;

/** Reported phones: the reporter, the number (opened to check it), the reason; pending rows offer the two verdicts. */
public class MediationPhoneReviewAdapter extends BaseQuickAdapter<MediationPhoneReview.MediationPhoneReviewModel, BaseViewHolder> implements LoadMoreModule {
    private int type = MediationPhoneReviewViewImpl.TAB_TYPE_PENDING;

    public MediationPhoneReviewAdapter() {
        super(R.layout.biz_office_item_mediation_phone_review);
        // Registering these ids sends taps on those views to the child-click listener instead of
        // the row click.
        addChildClickViewIds(R.id.mTvWhistleblower, R.id.mTvCellphone, R.id.mTvIsMediation, R.id.mTvNonMediation);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, MediationPhoneReview.MediationPhoneReviewModel item) {
        holder.setText(R.id.mTvWhistleblower, item.getCompany());
        holder.setText(R.id.mTvCellphone, item.getPhone());
        holder.setText(R.id.mTvDescription, item.getDescription());
        holder.setText(R.id.mTvCreateTime, item.getCreateTime());
        // The tab type applies to every row, so after a change the rows have to be bound again
        // before it shows.
        boolean pending = type == MediationPhoneReviewViewImpl.TAB_TYPE_PENDING;
        holder.setGone(R.id.mTvIsMediation, !pending);
        holder.setGone(R.id.mTvNonMediation, !pending);
        // checkType 1 and checkType 0 each give their own verdict label followed by the check
        // time. Any other value, such as -1 for not reviewed, leaves the result blank.
        holder.setText(R.id.mTvCheckResult, item.getCheckType() == 1 ? "中介 " + item.getCheckTime()
                : item.getCheckType() == 0 ? "非中介 " + item.getCheckTime() : "");
    }
}
