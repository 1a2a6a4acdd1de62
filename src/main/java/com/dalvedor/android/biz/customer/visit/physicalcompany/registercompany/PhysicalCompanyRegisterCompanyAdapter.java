/*
 * Binds each RegisterCompany to one row of a list layout. It fills text views with the main-store
 * marker, city and district, company, user, contact, phone and last track time. The constructor
 * registers the phone view for child clicks and long clicks, which is how the activity's
 * child-click handler receives taps on it.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.registercompany;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.today.api.model.RegisterCompany;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class PhysicalCompanyRegisterCompanyAdapter extends BaseQuickAdapter<RegisterCompany, BaseViewHolder> {
    public PhysicalCompanyRegisterCompanyAdapter() {
        // Passing null starts the adapter with no data; the activity fills it later through
        // setList.
        super(R.layout.biz_customer_item_physical_company_register_company, null);
        addChildClickViewIds(new int[]{R.id.mTvContactCellphone});
        addChildLongClickViewIds(new int[]{R.id.mTvContactCellphone});
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RegisterCompany registerCompany) {
        // Only a flag of exactly 1 shows the [主] marker. A null or empty last track time shows a
        // blank field instead of calling DateUtils.
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(registerCompany, "item");
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvMainRegisterForRealCompanyStore)).setText(registerCompany.getMainRegisterForRealCompanyStore() == 1 ? "[主]" : "");
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCity);
        // For example, city A and district B gives [A-B]. A null part prints as the word null, as
        // in [A-null].
        String format = String.format("[%s-%s]", Arrays.copyOf(new Object[]{registerCompany.getCity(), registerCompany.getDistrict()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        appCompatTextView.setText(format);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCompany)).setText(registerCompany.getCompany());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(registerCompany.getTaskDalvedorUserName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContact)).setText(registerCompany.getCompanyContactor());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContactCellphone)).setText(registerCompany.getCompanyCellphone());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(TextUtils.isEmpty(registerCompany.getDalvedorLastTrackTime()) ? "" : DateUtils.formatDate(registerCompany.getDalvedorLastTrackTime(), DateUtils.DEFAULT_FORMAT));
    }
}
