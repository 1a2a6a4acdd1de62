package com.dalvedor.android.biz.office.knowledge;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.knowledge.model.KnowledgeBase;

import kotlin.Metadata;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014J\u0010\u0010\n\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\fH\u0002\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/office/knowledge/KnowledgeBaseAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/office/knowledge/model/KnowledgeBase$KnowledgeBaseModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "setSelectableItemBackground", "view", "Landroid/view/View;", "module-biz-office_release"}, xi = 48)
public final class KnowledgeBaseAdapter extends BaseQuickAdapter<KnowledgeBase.KnowledgeBaseModel, BaseViewHolder> implements LoadMoreModule {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, KnowledgeBase.KnowledgeBaseModel knowledgeBaseModel) {
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvTitle)).setText(knowledgeBaseModel.getWikiTitle());
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName);
        Object[] objArr = {knowledgeBaseModel.getUpdateName(), DateUtils.formatDate(knowledgeBaseModel.getUpdateTime(), DateUtils.DATE_FORMAT)};
        Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
        String format = String.format("%s    %s", Arrays.copyOf(copyOf, copyOf.length));
        appCompatTextView.setText(format);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCategory)).setText(knowledgeBaseModel.getWikiCat());
        if (knowledgeBaseModel.getTopStatus() == 1) {
            baseViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f6fdfb_green));
        } else {
            View view = baseViewHolder.itemView;
            setSelectableItemBackground(view);
        }
    }

    public KnowledgeBaseAdapter() {
        super(R.layout.biz_office_item_knowledge_base);
    }

    private final void setSelectableItemBackground(View view) {
        try {
            TypedValue typedValue = new TypedValue();
            // 16843534 is android.R.attr.selectableItemBackground
            getContext().getTheme().resolveAttribute(16843534, typedValue, true);
            int[] iArr = {16843534};
            TypedArray obtainStyledAttributes = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, iArr);
            view.setBackground(obtainStyledAttributes.getDrawable(0));
            obtainStyledAttributes.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
