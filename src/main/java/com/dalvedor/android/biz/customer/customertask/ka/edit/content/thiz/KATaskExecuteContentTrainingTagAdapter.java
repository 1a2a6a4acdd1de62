/*
 * Binds service tags as chips whose selected look follows each item's select flag. A delete icon
 * appears on each chip only if the adapter was built with supportDelete true. Taps on the tag text
 * and on the delete icon are reported as child clicks to whatever listener the caller attaches.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.content.thiz;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit;

import org.jetbrains.annotations.NotNull;

public final class KATaskExecuteContentTrainingTagAdapter extends BaseQuickAdapter<KATaskEdit.Task.CustomerService, BaseViewHolder> {

    private boolean supportDelete;

    public KATaskExecuteContentTrainingTagAdapter() {
        // Defaults to chips without a delete icon.
        this(false);
    }

    /**
     * @param supportDelete 是否支持删除
     */
    public KATaskExecuteContentTrainingTagAdapter(boolean supportDelete) {
        super(R.layout.biz_customer_item_ka_task_execute_content_training_tag);
        this.supportDelete = supportDelete;
        // Registering both view ids is what makes the library forward their taps to an item-child
        // click listener. Without this, those taps are not reported.
        addChildClickViewIds(new int[]{R.id.mTvTag, R.id.mIvDelete});
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull KATaskEdit.Task.CustomerService item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag)).setText(item.getServiceName());
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvDelete)).setVisibility(supportDelete ? View.VISIBLE : View.GONE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag)).setSelected(item.isSelect());
    }
}
