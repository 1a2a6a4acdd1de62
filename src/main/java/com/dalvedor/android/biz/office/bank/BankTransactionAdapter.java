/*
 * Binds each BankTransaction to a row showing its ID, type name, amount, time and description. The
 * type label is registered as a child click view, which is how the activity learns which row's pay
 * type to filter by. A copy button on each row puts a one-line summary of the record on the
 * clipboard. Implementing LoadMoreModule gives the adapter the load-more module the activity uses
 * for paging.
 */
package com.dalvedor.android.biz.office.bank;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.bank.model.BankTransaction;
import com.hjq.toast.ToastUtils;

import java.util.Locale;

public class BankTransactionAdapter
        extends BaseQuickAdapter<BankTransaction, BaseViewHolder>
        implements LoadMoreModule {

    public BankTransactionAdapter() {
        super(R.layout.biz_office_item_bank_transaction);

        // Without this registration the activity's child click listener never fires for the type
        // label.
        addChildClickViewIds(R.id.banType);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankTransaction item) {
        helper.setText(R.id.bankId, "[" + item.getID() + "]");
        helper.setText(R.id.banType,
                "[" + item.getPropertyName() + "]");
        helper.setText(R.id.bankAmount, "￥" + item.getAmount());
        helper.setText(R.id.bankTime, item.getPayTime());
        helper.setText(R.id.bankDes, item.getDescription());

        // Set on every bind because rows are recycled, so the listener must capture the item now
        // bound to it.
        helper.getView(R.id.bankCopy).setOnClickListener(v -> copyTransaction(item, v));
    }

    private void copyTransaction(BankTransaction item, View v) {
        ToastUtils.show("复制成功");
        AppUtils.copyToClipboard(getContext(), String.format(Locale.getDefault(), "ID：%s，银行：%s，金额：%s，备注：%s", item.getID(), item.getPropertyName(), item.getAmount(), item.getDescription()));
    }
}
