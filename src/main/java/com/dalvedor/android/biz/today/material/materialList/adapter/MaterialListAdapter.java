/*
 * Binds each library document to one row. Implementing LoadMoreModule gives callers
 * getLoadMoreModule() for paged loading.
 */
package com.dalvedor.android.biz.today.material.materialList.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.material.materialList.model.MaterialListData;

/**
 * One row per library document: its name, a pin mark when pinned, and how often it was viewed.
 */
public final class MaterialListAdapter extends BaseQuickAdapter<MaterialListData, BaseViewHolder> implements LoadMoreModule {
    public MaterialListAdapter() {
        super(R.layout.biz_today_item_material_list, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialListData item) {
        holder.setText(R.id.mTvMaterialName, item.getMaterialName());
        // Any isTop other than 1, e.g. 0 or 2, hides the pin mark, and setGone removes it from the
        // layout instead of leaving a gap.
        holder.setGone(R.id.mTvMaterialTop, item.isTop() != 1);
        holder.setText(R.id.mTvMaterialViewCount, "浏览" + item.getViewCount() + "次");
    }
}
