/*
 * Shows a whole list of OfficeItem entries as a single row of a multitype list. The row's root
 * view is itself a RecyclerView that lays the items out in a four-column grid through an
 * OfficeItemFunctionAdapter. A click inside that inner grid is passed on to the binder's own
 * listener with the clicked item and view. Each ViewHolder reads the listener from its enclosing
 * binder at click time. A listener set after holders were created therefore still applies, and
 * clicks are dropped while none is set.
 */
package com.dalvedor.android.biz.office.office.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.office.model.OfficeItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OfficeFunctionLayoutViewBinder extends ItemViewBinder<List<OfficeItem>, OfficeFunctionLayoutViewBinder.ViewHolder> {

    /** 工具item回调事件 */
    private Function2<? super OfficeItem, ? super View, Unit> onItemClickListener;

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the outer RecyclerView adds the row view itself.
        View root = inflater.inflate(R.layout.biz_office_item_office_function_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(root, "inflater.inflate(R.layou…on_layout, parent, false)");
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull List<OfficeItem> item) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        viewHolder.setData(item);
    }

    public final void setOnFunctionItemClickListener(@NotNull Function2<? super OfficeItem, ? super View, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onItemClickListener = listener;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;

        private final OfficeItemFunctionAdapter functionAdapter;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // The layout's root must be a RecyclerView, otherwise this cast throws
            // ClassCastException.
            recyclerView = (RecyclerView)itemView;
            functionAdapter = new OfficeItemFunctionAdapter();
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            recyclerView.setAdapter(functionAdapter);
            functionAdapter.setOnItemClickListener((adapter, view, position) -> {
                OfficeItem item = functionAdapter.getItem(position);
                Function2<? super OfficeItem, ? super View, Unit> listener = OfficeFunctionLayoutViewBinder.this.onItemClickListener;
                if (listener != null) {
                    listener.invoke(item, view);
                }
            });
        }

        public final void setData(@NotNull List<OfficeItem> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Each bind hands the whole list to the inner adapter, so a recycled holder shows the
            // new row's items.
            functionAdapter.setList(data);
        }
    }
}
