/*
 * Shows live-room customers as data rows (CREATED) followed by a single add row (UNCREATED), and
 * reads back the data rows' values. addCustomerList appends incoming customers while keeping the
 * add row last. When an add row is already last, it skips incoming customers whose value already
 * appears in the list. getCustomerData returns the CREATED values in list order, and clearCustomer
 * empties the list, add row included.
 */
package com.dalvedor.android.biz.live.create.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.live.R;
import com.dalvedor.android.biz.live.create.model.LiveCustomer;
import com.dalvedor.android.biz.live.live.config.LiveDataType;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间客户
 */
public final class LiveCustomerAdapter extends BaseMultiItemQuickAdapter<LiveCustomer, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, LiveCustomer item) {
        // Only data rows get text bound; the add row's layout is used as inflated.
        if (holder.getItemViewType() == LiveDataType.CREATED) {
            AppCompatTextView mTvCustomer = holder.itemView.findViewById(R.id.mTvCustomer);
            mTvCustomer.setText(item.getText());
        }
    }

    public final void addCustomerList(List<LiveCustomer> list) {
        // The list always ends with the "add" item
        if (getData().isEmpty()) {
            addData(list);
            // This row uses the add layout and must stay last.
            LiveCustomer liveCustomer = new LiveCustomer("", "", LiveDataType.UNCREATED);
            addData(liveCustomer);
        } else {
            // Decides whether an add row sits last. For example, [A, B, add] is true, while [A, B]
            // is false.
            boolean isAdd = getData().get(getData().size() - 1).getItemType() == LiveDataType.UNCREATED;
            if (isAdd) {
                //如果之前已有list，把新添加的count进旧list当中，防止出现重复的item
                List<LiveCustomer> newList = new ArrayList<>();
                for (LiveCustomer customer : list) {
                    boolean isExist = false;
                    List<LiveCustomer> listData = getData();
                    for (LiveCustomer oldCount : listData) {
                        // Duplicates are checked only against rows already in the adapter, so two
                        // equal values within the same incoming list are both kept.
                        isExist = Intrinsics.areEqual(customer.getValue(), oldCount.getValue());
                        if (isExist) {
                            break;
                        }
                    }
                    if (!isExist) {
                        newList.add(customer);
                    }
                }
                // Inserting at size minus one puts new rows just before the add row: [A, B, add]
                // plus [B, C] becomes [A, B, C, add].
                addData(getData().size() - 1, newList);
            } else {
                // No add row is last here, so everything is appended without a duplicate check and
                // a new add row follows.
                addData(list);
                LiveCustomer liveCustomer = new LiveCustomer("", "", LiveDataType.UNCREATED);
                addData(liveCustomer);
            }
        }
    }

    /**
     * Removing the add row too means the next addCustomerList takes the empty-list branch and
     * restores it.
     */
    public final void clearCustomer() {
        getData().clear();
        notifyDataSetChanged();
    }

    public final String[] getCustomerData() {
        // Starts empty and grows by one array copy per data row, so no data rows yields a
        // zero-length array.
        String[] result = new String[0];
        for (LiveCustomer item : getData()) {
            if (item.getItemType() == LiveDataType.CREATED) {
                result = ArraysKt.plus(result, item.getValue());
            }
        }
        return result;
    }

    public LiveCustomerAdapter() {
        super((List<LiveCustomer>) null);
        // Each item type maps to one layout, so an item's type chooses which layout its row
        // inflates.
        addItemType(LiveDataType.CREATED, R.layout.biz_live_item_live_create_customer_data);
        addItemType(LiveDataType.UNCREATED, R.layout.biz_live_item_live_create_customer_add);
        int[] viewIds = {R.id.mIvDelete, R.id.mIbAdd};
        addChildClickViewIds(viewIds);
    }
}
