package com.dalvedor.android.biz.office.invoice.apply.invoicetitle;

import com.dalvedor.android.base.http.Model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding, removing or renaming a field changes
 * the computed id, and copies serialized before the change no longer load.
 */
public final class InvoiceTitle extends Model implements Serializable {
    private String Address;
    private String Bank;
    private String BankAccount;
    private String Company;
    private String CreditCode;
    private int ID;
    private String Tel;

    /**
     * Parameters run ID, company, credit code, address, telephone, bank, bank account. This is not
     * the field declaration order, and the strings are easy to swap by mistake.
     */
    public InvoiceTitle(int i, String str, String str2, String str3, String str4, String str5, String str6) {
        this.ID = i;
        this.Company = str;
        this.CreditCode = str2;
        this.Address = str3;
        this.Tel = str4;
        this.Bank = str5;
        this.BankAccount = str6;
    }

    // Default-argument constructor: bit 0 of the mask selects the default ID of 0.
    public InvoiceTitle(int i, String str, String str2, String str3, String str4, String str5, String str6, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? 0 : i, str, str2, str3, str4, str5, str6);
    }

    public final int getID() {
        return this.ID;
    }

    public final void setID(int i) {
        this.ID = i;
    }

    public final String getCompany() {
        return this.Company;
    }

    public final void setCompany(String str) {
        this.Company = str;
    }

    public final String getCreditCode() {
        return this.CreditCode;
    }

    public final void setCreditCode(String str) {
        this.CreditCode = str;
    }

    public final String getAddress() {
        return this.Address;
    }

    public final void setAddress(String str) {
        this.Address = str;
    }

    public final String getTel() {
        return this.Tel;
    }

    public final void setTel(String str) {
        this.Tel = str;
    }

    public final String getBank() {
        return this.Bank;
    }

    public final void setBank(String str) {
        this.Bank = str;
    }

    public final String getBankAccount() {
        return this.BankAccount;
    }

    public final void setBankAccount(String str) {
        this.BankAccount = str;
    }
}
