/*
 * Binds each small program registration record to one row of a load-more capable list. It fills
 * the company, sponsor, executor and status texts from the record, and passes the record's
 * progress list to the progress view. Only the progress text is registered for child clicks, so
 * the adapter's owner receives those taps through the library's child-click listener.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.list;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.specialtask.smallprogram.list.model.SmallProgramRegister;
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterProgressUtils;
import com.dalvedor.android.biz.office.specialtask.thiz.view.progress.SpecialTaskProgressView;

import java.util.Arrays;

public final class SmallProgramRegisterListAdapter extends BaseQuickAdapter<SmallProgramRegister.SmallProgramRegisterModel, BaseViewHolder> implements LoadMoreModule {
    public SmallProgramRegisterListAdapter() {
        // The null data argument starts the adapter with no rows until data is supplied later.
        super(R.layout.biz_office_item_small_program_register_list, null);
        // Only this one id reports child clicks; other views in the row are not registered.
        addChildClickViewIds(new int[]{R.id.mTvProgress});
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param holder A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder holder, SmallProgramRegister.SmallProgramRegisterModel item) {
        // Views are looked up by id on every bind. The layout must hold all six ids used here, or
        // setText is called on null and throws. The progress view is always given the list, even
        // when it is hidden.
        AppCompatTextView appCompatTextView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany);
        // Joins city and company with a dash: city "A" and company "B" give "A - B". A null field
        // prints as "null". Copying the two-element array to length two leaves the same two
        // arguments.
        String format = String.format("%s - %s", Arrays.copyOf(new Object[]{item.getCity(), item.getCompany()}, 2));
        appCompatTextView.setText(format);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvSponsor);
        // Two spaces separate applicant and time: "X" and "T" give "X  T".
        String format2 = String.format("%s  %s", Arrays.copyOf(new Object[]{item.getApplyUserName(), item.getApplyTime()}, 2));
        appCompatTextView2.setText(format2);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecutor)).setText(item.getDalvedorUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTaskStatus)).setText(SmallProgramRegisterProgressUtils.INSTANCE.getRegisterProgressNameByRegisterProgress(item.getRegistrationStatus()));
        ((SpecialTaskProgressView) holder.itemView.findViewById(R.id.mViewSpecialTaskProgress)).setVisibility(item.isShowProgress() ? View.VISIBLE : View.GONE);
        ((SpecialTaskProgressView) holder.itemView.findViewById(R.id.mViewSpecialTaskProgress)).setTaskProgressData(item.getRegisterProgressList());
    }
}
