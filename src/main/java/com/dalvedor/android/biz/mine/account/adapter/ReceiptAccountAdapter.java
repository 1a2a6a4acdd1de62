/*
 * Renders receipt accounts as a multi-type list. The constructor ties each item type to a row
 * layout, and convert fills the chosen row from the item. Taps on the copy, share and save views
 * go to whatever item-child click listener the host sets on the adapter.
 */
package com.dalvedor.android.biz.mine.account.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.account.model.ReceiptAccount;

public final class ReceiptAccountAdapter extends BaseMultiItemQuickAdapter<ReceiptAccount.MineAccountModel, BaseViewHolder> {
    
    public ReceiptAccountAdapter() {
        super();
        // 17: QR code account, 18: bank account
        addItemType(17, R.layout.biz_mine_item_receipt_account_type_qr_code);
        addItemType(18, R.layout.biz_mine_item_receipt_account_type_bank);
        // Only these three views forward taps to the item-child click listener; the adapter itself
        // does not handle them.
        addChildClickViewIds(new int[]{R.id.mTvCopy, R.id.mTvShare, R.id.mTvSave});
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.dalvedor.android.biz.mine.account.model.ReceiptAccount.MineAccountModel item) {
        // Every type other than 17 falls through to the bank branch.
        if (holder.getItemViewType() == 17) {
            GlideUtils.loadImage(getContext(), holder.getView(R.id.mIvQRCode), item.getQRCodeUrl());
            holder.setText(R.id.mTvAccountName, item.getReceiptAccountName());
            holder.setText(R.id.mTvAccount, item.getReceiptAccountNo());
        } else {
            // In the bank row, the account name holds the bank name, and the display name goes
            // into the account-name view instead.
            holder.setText(R.id.mTvBankName, item.getReceiptAccountName());
            holder.setText(R.id.mTvAccountName, item.getReceiptAccountDisplayName());
            holder.setText(R.id.mTvAccount, item.getReceiptAccountNo());
            holder.setText(R.id.mTvOpenBankName, item.getOpenBank());
        }
    }
}
