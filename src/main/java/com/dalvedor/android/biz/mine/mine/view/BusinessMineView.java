/*
 * Extends the non-business Mine view by making extra parts of the shared layout visible and wiring
 * their clicks. It also overrides setBusinessData, which the parent leaves empty, so that the two
 * store counts are filled in.
 */
package com.dalvedor.android.biz.mine.mine.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.card.display.BusinessCardActivity;
import com.dalvedor.android.biz.mine.customer.activity.CustomerPersonalCenterActivity;
import com.dalvedor.android.biz.mine.mine.model.BusinessData;
import com.dalvedor.android.biz.mine.setting.SettingActivity;

/**
 * The Mine tab of the business departments: as the other one, plus my business card, the settings
 * (not in their menu) and the counts of my favourite and remarked stores, each opening its list.
 */
public final class BusinessMineView extends NonBusinessMineView {

    /**
     * The parent constructor has already inflated the layout, so every view found here exists. The
     * favourite and remark rows open the same personal-center screen, with index 0 or 1 choosing
     * which list it shows.
     */
    public BusinessMineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViewById(R.id.mLlBusinessData).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvBusinessCard).setVisibility(View.VISIBLE);
        findViewById(R.id.mIvSetting).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvBusinessCard).setOnClickListener(v ->
                context.startActivity(new Intent(context, BusinessCardActivity.class)));
        findViewById(R.id.mIvSetting).setOnClickListener(v ->
                context.startActivity(new Intent(context, SettingActivity.class)));
        findViewById(R.id.mLlFavoriteCustomer).setOnClickListener(v ->
                context.startActivity(CustomerPersonalCenterActivity.newIntent(context, 0)));
        findViewById(R.id.mLlNoteCustomer).setOnClickListener(v ->
                context.startActivity(CustomerPersonalCenterActivity.newIntent(context, 1)));
    }

    /**
     * businessData must not be null. Each count is written as a plain number, so 12 favourite
     * stores shows the text "12".
     */
    @Override
    public void setBusinessData(BusinessData businessData) {
        ((AppCompatTextView) findViewById(R.id.mTvFavoriteCount)).setText(String.valueOf(businessData.getFavoritedCustomes()));
        ((AppCompatTextView) findViewById(R.id.mTvNoteCount)).setText(String.valueOf(businessData.getNotedCustomers()));
    }
}
