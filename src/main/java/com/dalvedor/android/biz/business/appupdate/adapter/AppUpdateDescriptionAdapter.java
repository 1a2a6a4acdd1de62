package com.dalvedor.android.biz.business.appupdate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;

/**
 * 升级描述：每行一条
 */
public final class AppUpdateDescriptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AppUpdateDescriptionAdapter() {
        super(R.layout.biz_item_app_update_description);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.mTvDescription, item);
    }
}
