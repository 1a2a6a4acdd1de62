/*
 * Binds each FavoriteRealCompanyStore to a row showing its store name and a remark prefixed with
 * 备注：, and implements LoadMoreModule so the activity can drive paging through getLoadMoreModule().
 */
package com.dalvedor.android.biz.mine.customer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.customer.model.FavoriteRealCompanyStore;

/**
 * 个人中心类客户列表的适配器,包括收藏客户列表/备注客户列表
 */
public class CustomerPersonalCenterAdapter extends BaseQuickAdapter<FavoriteRealCompanyStore, BaseViewHolder>
        implements LoadMoreModule {

    public CustomerPersonalCenterAdapter() {
        super(R.layout.biz_mine_item_customer_personal_center);
        // Registers the more button so that clicks on it reach the child-click listener instead of
        // the row click.
        addChildClickViewIds(new int[]{R.id.iv_more_setting});
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteRealCompanyStore item) {
        helper.setText(R.id.tv_store_name, item.getStoreName())
                .setText(R.id.tv_note_information, "备注：" + item.getStoreRemark());
    }
}
