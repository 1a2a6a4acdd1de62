/*
 * Shows email tags in a four-column grid inside a full-width popup and highlights the tag whose ID
 * matches the one passed to setData. Tapping a tag posts an EmailEvent on the event bus with that
 * tag's ID, or 0 when the tag was already selected, and then closes the popup. Tapping the empty
 * area also closes it. The popup does not store the new selection itself, so callers pass the
 * current ID to setData before each show.
 */
package com.dalvedor.android.biz.email.email.filter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.collect.event.EmailEvent;
import com.dalvedor.android.biz.email.collect.entity.EmailTags;
import com.dalvedor.android.biz.widget.popup.BasePopupWindow;

import java.util.List;

/**
 * 顶部的邮件标签过滤弹窗
 */
public final class TagFilterPop extends BasePopupWindow {
    /**
     * Selected tag ID, read by convert for the highlight and by the click handler to decide
     * whether a tap deselects.
     */
    private int tagId;
    private Context context;
    private View view;
    private TagFilterAdapter adapter;

    public TagFilterPop(Context context) {
        super();
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        // Together with the background set in initView, this lets a touch outside the popup
        // dismiss it.
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    private void initView() {
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions.
        this.setBackgroundDrawable(new ColorDrawable());
        View inflatedView = LayoutInflater.from(this.context).inflate(R.layout.biz_email_pop_tag_filter,
                null);
        this.view = inflatedView;

        this.setContentView(this.view);

        View contentView = this.view;

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.mRvTagFilter);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        this.adapter = new TagFilterAdapter();
        recyclerView.setAdapter(this.adapter);
    }

    private final void onEmptyClick(TagFilterPop it) {
        it.dismiss();
    }

    private void initEvent() {
        View contentView = this.view;

        contentView.findViewById(R.id.mViewEmpty).setOnClickListener(it -> onEmptyClick(TagFilterPop.this));
        TagFilterAdapter tagAdapter = this.adapter;

        // 再次点击已选中的标签时取消筛选
        tagAdapter.setOnItemClickListener((OnItemClickListener) (quickAdapter, itemView, position) -> {
            TagFilterAdapter currentAdapter = TagFilterPop.this.adapter;

            EmailTags tags = currentAdapter.getItem(position);
            // If tag 5 is selected, tapping tag 5 posts 0 (no filter) and tapping tag 3 posts 3.
            EventBusUtils.post(new EmailEvent(tags.getID() == tagId ? 0 : tags.getID()));
            TagFilterPop.this.dismiss();
        });
    }

    public final void setData(int id, List<? extends EmailTags> list) {
        this.tagId = id;
        TagFilterAdapter tagAdapter = this.adapter;

        // Replacing the list rebinds every row, so convert picks up the new tagId as well.
        tagAdapter.setList(list);
    }

    public final class TagFilterAdapter extends BaseQuickAdapter<EmailTags, BaseViewHolder> {
        public TagFilterAdapter() {
            // Starts with no data; rows arrive through setData.
            super(R.layout.biz_email_item_tag_filter, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, EmailTags item) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag)).setText(item.getTag());
            AppCompatTextView tagView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvTag);
            boolean selected = true;
            // Only the item whose ID equals tagId is marked selected, and the layout can style the
            // selected state.
            if (item.getID() != tagId) {
                selected = false;
            }

            tagView.setSelected(selected);
        }

    }
}
