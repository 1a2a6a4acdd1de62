/*
 * Bottom-anchored dialog that lists customers already picked and, in multi-select mode, lets a tap
 * toggle a customer in or out of that list. The constructor builds and sizes the window and wires
 * the adapter and click handler. setData must follow to supply the list and the mode that the
 * handler reads; until then taps are ignored, because multiSelect starts false.
 */
package com.dalvedor.android.biz.business.customer.company.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.customer.company.adapter.CustomerSelectorAdapter;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;

import java.util.Collection;
import java.util.List;

/**
 * @className CustomerSelectedDialog
 * @description 已选客户弹窗
 */
public final class CustomerSelectedDialog extends BaseDialog {

    private CustomerSelectorAdapter adapter;
    private final View view;
    private List<Customer.CustomerModel> selectedList;
    private boolean multiSelect;

    public CustomerSelectedDialog(Context context) {
        super(context, 0.6f, Gravity.BOTTOM);

        this.view = LayoutInflater.from(mContext).inflate(R.layout.biz_dialog_customer_selected, null);

        // Full width with a fixed 320dp height, e.g. 960px at density 3.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 320.0f));
        Window window = getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.DialogWindowBottomAnimation);
        setContentView(view);

        View mRvCustomerSelected = view.findViewById(R.id.mRvCustomerSelected);
        RecyclerView recyclerView = (RecyclerView) mRvCustomerSelected;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CustomerSelectorAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((OnItemClickListener) (baseAdapter, itemView, position) -> {
            Customer.CustomerModel model = adapter.getItem(position);
            if (multiSelect) {
                if (model.isSelect()) {//去除点击的
                    // remove relies on CustomerModel.equals, so it drops the first entry with the
                    // same PKCompany, not necessarily this exact object.
                    selectedList.remove(model);
                    model.setSelect(false);
                } else {//添加点击的
                    selectedList.add(model);
                    model.setSelect(true);
                }
                // A full refresh, so every row redraws its selection state after the flag change.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void setData(List<Customer.CustomerModel> selectedList, boolean multiSelect) {
        // The caller's list is kept, not copied, so taps add to and remove from that same list.
        // The caller sees the outcome without any callback.
        this.selectedList = selectedList;
        this.multiSelect = multiSelect;
        this.adapter.setList((Collection<Customer.CustomerModel>) selectedList);
    }
}
