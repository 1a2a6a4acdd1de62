/*
 * Fills each express list row from an ExpressListModel, taking the company, consignee, goods name
 * and formatted create time straight from the item. The status text and its colour are looked up
 * by status code through the shared ExpressFilterData instance. Implementing LoadMoreModule lets
 * the BaseQuickAdapter base class offer load-more paging for the list.
 */
package com.dalvedor.android.biz.office.express.list.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilterData;
import com.dalvedor.android.biz.office.express.list.model.ExpressList;

import kotlin.jvm.internal.Intrinsics;

public final class ExpressListAdapter extends BaseQuickAdapter<ExpressList.ExpressListModel, BaseViewHolder> implements LoadMoreModule {
    @Override
    protected void convert(BaseViewHolder holder, ExpressList.ExpressListModel item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        holder.setText(R.id.mTvCompany, (CharSequence)item.getCompany());
        // Codes 0 and 6 show the titles stored for 1 and 7, and a code with no entry in the table
        // shows empty text.
        holder.setText(R.id.mTvStatus, (CharSequence)ExpressFilterData.instance.getStatusNameByID(item.getStatus()));
        // getTextColorByID returns a colour resource ID, which ContextCompat turns into an actual
        // colour using the adapter's context.
        holder.setTextColor(R.id.mTvStatus, ContextCompat.getColor(this.getContext(), ExpressFilterData.instance.getTextColorByID(item.getStatus())));
        holder.setText(R.id.mTvUserName, (CharSequence)item.getConsignee());
        // The create time is shown with DateUtils.DISPLAY_PATTERN.
        holder.setText(R.id.mTvCreateTime, (CharSequence) DateUtils.formatDate(item.getCreateTime(), DateUtils.DISPLAY_PATTERN));
        holder.setText(R.id.mTvGoodsName, (CharSequence)item.getExpressGoodsName());
    }

    public ExpressListAdapter() {
        // Passing null starts the adapter without data, so rows appear only once items are
        // supplied later.
        super(R.layout.biz_office_item_express_list, null);
    }
}
