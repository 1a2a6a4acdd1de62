/*
 * Holds the user's receipt accounts from the account reply. Each MineAccountModel reports
 * ReceiptAccountType as its multi-item type, so a multi-type adapter can choose a row layout per
 * account type. ReceiptAccountActivity reads the name and number for copying and sharing.
 */
package com.dalvedor.android.biz.mine.account.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * My receipt (collection) accounts (api/Mine/GetMineAccount): QR-code accounts (type 17) and bank
 * accounts (type 18).
 */
public final class ReceiptAccount extends Model {
    private List<MineAccountModel> AccountList;

    public List<MineAccountModel> getAccountList() {
        return AccountList;
    }

    public static final class MineAccountModel extends Model implements MultiItemEntity {
        private int ReceiptAccountType;
        private String ReceiptAccountName;
        private String ReceiptAccountDisplayName;
        private String ReceiptAccountNo;
        private String OpenBank;
        private String QRCodeUrl;

        /**
         * Returns the reply's type unchanged, so the adapter sees 17, 18 or whatever other value
         * the reply carries.
         */
        @Override
        public int getItemType() {
            return ReceiptAccountType;
        }

        public String getReceiptAccountName() {
            return ReceiptAccountName;
        }

        public String getReceiptAccountDisplayName() {
            return ReceiptAccountDisplayName;
        }

        public String getReceiptAccountNo() {
            return ReceiptAccountNo;
        }

        public String getOpenBank() {
            return OpenBank;
        }

        public String getQRCodeUrl() {
            return QRCodeUrl;
        }
    }
}
