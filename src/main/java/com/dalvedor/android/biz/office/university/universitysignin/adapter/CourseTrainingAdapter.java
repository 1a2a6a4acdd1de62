/*
 * Fills each list row from one CourseTraining: name with city, enrollment and sign-in counts,
 * start time, a select icon and a status label. The fromType stored by setFromType is read on
 * every bind to set the icon's visibility and the label's enabled state, and setting it does not
 * rebind rows already on screen. convert only mirrors isSelect and never changes it.
 */
package com.dalvedor.android.biz.office.university.universitysignin.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class CourseTrainingAdapter extends BaseQuickAdapter<CourseTraining,BaseViewHolder> {

    /**
     * Defaults to 0, which keeps the select icon visible and the status label disabled.
     */
    private int fromType;

    public CourseTrainingAdapter() {
        super(R.layout.biz_office_item_course_training);
        // Registers the select icon so its taps are reported through the adapter's child-click
        // listener.
        addChildClickViewIds(new int[]{R.id.mIvTrainingSelect});
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseTraining item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        AppCompatTextView mTvCourseTrainingName = holder.itemView.findViewById(R.id.mTvCourseTrainingName);
        Object[] objArr = {item.getCourseTrainingName(), item.getCity()};
        // Puts the name first, then the city in full-width brackets with a fixed suffix.
        String format = String.format("%s（%s站）", Arrays.copyOf(new Object[]{objArr[0], objArr[1]}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        mTvCourseTrainingName.setText(format);
        AppCompatTextView mTvEnrollSignInInfo = holder.itemView.findViewById(R.id.mTvEnrollSignInInfo);
        Object[] objArr2 = {item.getEnrollmentCount(), item.getSignCount()};
        format = String.format("报名%d人  签到%d人", Arrays.copyOf(new Object[]{objArr2[0], objArr2[1]}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        mTvEnrollSignInInfo.setText(format);
        AppCompatTextView mTvStartTime = holder.itemView.findViewById(R.id.mTvStartTime);
        mTvStartTime.setText(item.getStartTime());
        AppCompatImageView mIvTrainingSelect = holder.itemView.findViewById(R.id.mIvTrainingSelect);
        mIvTrainingSelect.setSelected(item.isSelect());
        AppCompatTextView mTvStatus = holder.itemView.findViewById(R.id.mTvStatus);
        mTvStatus.setText("进行中");
        mTvStatus = holder.itemView.findViewById(R.id.mTvStatus);
        // The label text is fixed; only status 2 shows it, and any other value removes it from the
        // layout.
        mTvStatus.setVisibility((item.getStatus() == 2) ? View.VISIBLE : View.GONE);
        mTvStatus = holder.itemView.findViewById(R.id.mTvStatus);
        mTvStatus.setEnabled((fromType == 17));
        mIvTrainingSelect = holder.itemView.findViewById(R.id.mIvTrainingSelect);
        // Hidden only when fromType is 18; 0, 17 and any other value keep it visible.
        mIvTrainingSelect.setVisibility((fromType == 18) ? View.GONE : View.VISIBLE);
    }

    public final void setFromType(int fromType) {
        this.fromType = fromType;
    }

}
