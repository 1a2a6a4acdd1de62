/*
 * Binds each article of a page to one row of the item layout, filling title, abstract and publish
 * time as text. Implementing LoadMoreModule gives the adapter a load-more footer for paging.
 */
package com.dalvedor.android.biz.mine.version.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.version.model.Article;

/**
 * Feature-introduction articles of a group, paged (FunctionIntroducedActivity).
 */
public final class FunctionIntroducedAdapter extends BaseQuickAdapter<Article.ArticleModel, BaseViewHolder> implements LoadMoreModule {

    public FunctionIntroducedAdapter() {
        // The adapter starts with no data; given a null list, the base adapter creates its own
        // empty list.
        super(R.layout.biz_mine_item_function_introduced, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Article.ArticleModel item) {
        // Only these three texts are bound; the cover path and the article id are not shown in the
        // row.
        holder.setText(R.id.mTvTitle, item.getTitle());
        holder.setText(R.id.mTvAbstract, item.getAbstract());
        holder.setText(R.id.mTvPublishTime, item.getPublishTime());
    }
}
