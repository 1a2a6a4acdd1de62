/*
 * A single-choice organization list: the constructor inflates the layout, then creates the
 * RecyclerView and its adapter, then attaches the click handler, in that order. setList supplies
 * the rows and the selection callback and sizes the view by row count. Clicking a row moves the
 * one selection mark and reports that row. getOrganizationNameSelected reads the isSelect flags
 * kept on the adapter's items, which are the only record of the selection.
 */
package com.dalvedor.android.biz.widget.organizationgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.widget.organizationgroup.adapter.OrganizationListAdapter;
import com.dalvedor.android.biz.widget.organizationgroup.model.OrganizationGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;
import java.util.List;

public final class OrganizationListView extends ConstraintLayout {
    /**
     * Created in initView; its items' isSelect flags hold the current selection.
     */
    private OrganizationListAdapter mAdOrganizationList;
    /**
     * Set by setList; while it is null, clicks still update the selection but report nothing.
     */
    private Function1<? super OrganizationGroup, Unit> mListener;

    public void release() {
    }

    private final void initView() {
        // The RecyclerView exists only after the constructor has inflated the layout, so initView
        // must run after inflate.
        RecyclerView list = (RecyclerView) this.findViewById(R.id.mRvOrganizationList);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        this.mAdOrganizationList = new OrganizationListAdapter();
        OrganizationListAdapter adapter = this.mAdOrganizationList;

        list.setAdapter(adapter);
    }

    private final void initEvent() {
        OrganizationListAdapter adapter = this.mAdOrganizationList;

        // initEvent must run after initView, because it uses the adapter that initView creates.
        adapter.setOnItemClickListener((OnItemClickListener) (quickAdapter, view, position) -> onItemClick(this, quickAdapter, view, position));
    }

    // 单选：取消其他项的选中状态，选中点击项并回调
    private final void onItemClick(OrganizationListView listView, final BaseQuickAdapter quickAdapter, View itemView, final int position) {
        OrganizationGroup data = (OrganizationGroup) listView.mAdOrganizationList.getItem(position);
        Iterator<OrganizationGroup> iterator = listView.mAdOrganizationList.getData().iterator();

        // Clearing every flag first keeps at most one item selected.
        while (iterator.hasNext()) {
            OrganizationGroup it = iterator.next();
            it.setSelect(false);
        }

        data.setSelect(true);
        // The whole list is refreshed, since the previously selected row may be anywhere in it.
        listView.mAdOrganizationList.notifyDataSetChanged();
        Function1<? super OrganizationGroup, Unit> listener = listView.mListener;
        if (listener != null) {
            // The callback sees the clicked item after its flag is already set.
            listener.invoke(data);
        }

    }

    public final void setList(List<OrganizationGroup> list, Function1<? super OrganizationGroup, Unit> listener) {
        this.mListener = listener;
        // params is dereferenced without a check, so setList needs the view to already have layout
        // params.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // 超过 6 项时限制列表高度
        if (list.size() > 6) {
            // For example, 7 items get a fixed 276 dp height, converted to pixels, and the list
            // scrolls.
            params.height = DensityUtils.dpToPx(this.getContext(), 276.0F);
        } else {
            // Up to six rows size to their content.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Reassigning the params applies the new height.
        this.setLayoutParams(params);
        OrganizationListAdapter adapter = this.mAdOrganizationList;

        // The new items keep whatever isSelect flags they already carry.
        adapter.setList(list);
    }

    public final String getOrganizationNameSelected() {
        Iterator<OrganizationGroup> iterator = this.mAdOrganizationList.getData().iterator();

        OrganizationGroup it;
        // Finds the first selected item and returns its name; for an empty list or no selection
        // the result is "".
        do {
            if (!iterator.hasNext()) {
                return "";
            }

            it = iterator.next();
        } while (!it.isSelect());

        String name = it.getName();
        String result;
        // A selected item whose name is null also yields "".
        if (name != null) {
            result = name;
        } else {
            result = "";
        }
        return result;
    }

    public OrganizationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.biz_layout_organization_list_view, (ViewGroup) this);
        this.initView();
        this.initEvent();
    }

    // 默认参数构造：mask 的第 2 位表示 attrs 取默认值，第 4 位表示 defStyleAttr 取默认值
    public OrganizationListView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public OrganizationListView(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, (DefaultConstructorMarker) null);
    }

    public OrganizationListView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and defaults only defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

}
