/*
 * One finance record row. Amount and PayTime are kept as strings and are shown or copied exactly
 * as received, with no numeric or date parsing. PayType is read back by the activity and sent as
 * the BankType filter for the next request.
 */
package com.dalvedor.android.biz.office.bank.model;

import com.dalvedor.android.base.http.Model;

public class BankTransaction extends Model {

    private int ID;
    private String PropertyName;
    private int PayType;
    private String PayTime;
    private String Amount;
    private String Description;

    @Override
    public String toString() {
        // Builds the debug text under the label BankTransactionEntity, quoting every string field.
        return "BankTransactionEntity{" +
                "ID=" + ID +
                ", PropertyName='" + PropertyName + '\'' +
                ", PayType=" + PayType +
                ", PayTime='" + PayTime + '\'' +
                ", Amount='" + Amount + '\'' +
                ", Description='" + Description + '\'' +
                '}';
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPropertyName() {
        return PropertyName;
    }

    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
