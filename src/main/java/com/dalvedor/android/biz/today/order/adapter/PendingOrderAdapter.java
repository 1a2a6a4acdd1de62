/*
 * Binds each Order.OrderModel to one row of the pending follow-up list by filling the row's text
 * views with city, company, submit time, submitter, contact phone, company contact and company
 * phone. The constructor registers five of those views as child click targets, so the hosting
 * screen can respond to taps on them. LoadMoreModule adds the library's load-more support to the
 * list.
 */
package com.dalvedor.android.biz.today.order.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.office.api.model.Order;
import com.dalvedor.android.biz.today.R;

/**
 * 待跟进-适配器
 */
public final class PendingOrderAdapter
        extends BaseQuickAdapter<Order.OrderModel, BaseViewHolder>
        implements LoadMoreModule {

    public PendingOrderAdapter() {
        // The row layout is given here and the initial data is null, so rows appear only after
        // items are supplied to the adapter later.
        super(R.layout.biz_today_item_pending_order, null);
        // 注册可点击的子控件
        addChildClickViewIds(R.id.mTvCity,
                R.id.mTvCompany,
                R.id.mTvDeal,
                R.id.mTvCellphone,
                R.id.mTvCompanyCellphone);
    }

    @Override
    protected void convert(BaseViewHolder holder, Order.OrderModel item) {
        // 所在城市
        AppCompatTextView mTvCity = holder.itemView.findViewById(R.id.mTvCity);
        mTvCity.setText(item.getCity());

        // 公司
        AppCompatTextView mTvCompany = holder.itemView.findViewById(R.id.mTvCompany);
        mTvCompany.setText(item.getCompany());

        // 提交时间
        AppCompatTextView mTvCreateTime = holder.itemView.findViewById(R.id.mTvCreateTime);
        // The create time is passed to DateUtils with the shared default pattern, not formatted
        // inline, so the date format matches the other screens that use DateUtils.
        mTvCreateTime.setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DEFAULT_FORMAT));

        // 提交人
        AppCompatTextView mTvUserName = holder.itemView.findViewById(R.id.mTvUserName);
        // A null user name still shows the label, because String.format renders a null argument as
        // the text "null".
        String userNameText = String.format("提交人：%s", item.getUserName());
        mTvUserName.setText(userNameText);

        // 联系人手机号码
        AppCompatTextView mTvCellphone = holder.itemView.findViewById(R.id.mTvCellphone);
        mTvCellphone.setText(item.getCellphone());

        // 公司联系人
        AppCompatTextView mTvCompanyContact = holder.itemView.findViewById(R.id.mTvCompanyContact);
        // The same null rule holds for the contact name, as in "联系人：null".
        String companyContactText = String.format("联系人：%s", item.getCompanyContactor());
        mTvCompanyContact.setText(companyContactText);

        // 公司联系电话
        AppCompatTextView mTvCompanyCellphone = holder.itemView.findViewById(R.id.mTvCompanyCellphone);
        // This view and the cellphone view show raw phone strings. Both are click targets, so any
        // reformatting here changes the text that click handlers read from the view.
        mTvCompanyCellphone.setText(item.getCompanyCellphone());

    }

}
