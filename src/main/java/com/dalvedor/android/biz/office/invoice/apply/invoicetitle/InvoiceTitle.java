/*
 * Holds the data of an invoice title: company name, credit code, address, telephone, bank and bank
 * account, plus an integer ID, with a getter and setter for each. It extends Model and is
 * Serializable, so a whole instance can be serialized.
 */
package com.dalvedor.android.biz.office.invoice.apply.invoicetitle;

import com.dalvedor.android.base.http.Model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class InvoiceTitle extends Model implements Serializable {
    private String Address;
    private String Bank;
    private String BankAccount;
    private String Company;
    private String CreditCode;
    /**
     * ID is the only primitive field; the other six are strings that may be null, since neither
     * constructor checks its arguments.
     */
    private int ID;
    private String Tel;

    public InvoiceTitle(int id, String company, String creditCode, String address, String tel, String bank, String bankAccount) {
        this.ID = id;
        this.Company = company;
        this.CreditCode = creditCode;
        this.Address = address;
        this.Tel = tel;
        this.Bank = bank;
        this.BankAccount = bankAccount;
    }

    // Default-argument constructor: bit 0 of the mask selects the default ID of 0.
    public InvoiceTitle(int id, String company, String creditCode, String address, String tel, String bank, String bankAccount, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Other mask bits are ignored, so only ID has a default: mask 1 with id 42 stores 0, while
        // mask 0 keeps 42. The marker argument is not used.
        this((mask & 1) != 0 ? 0 : id, company, creditCode, address, tel, bank, bankAccount);
    }

    public final int getID() {
        return this.ID;
    }

    public final void setID(int id) {
        this.ID = id;
    }

    public final String getCompany() {
        return this.Company;
    }

    public final void setCompany(String company) {
        this.Company = company;
    }

    public final String getCreditCode() {
        return this.CreditCode;
    }

    public final void setCreditCode(String creditCode) {
        this.CreditCode = creditCode;
    }

    public final String getAddress() {
        return this.Address;
    }

    public final void setAddress(String address) {
        this.Address = address;
    }

    public final String getTel() {
        return this.Tel;
    }

    public final void setTel(String tel) {
        this.Tel = tel;
    }

    public final String getBank() {
        return this.Bank;
    }

    public final void setBank(String bank) {
        this.Bank = bank;
    }

    public final String getBankAccount() {
        return this.BankAccount;
    }

    public final void setBankAccount(String bankAccount) {
        this.BankAccount = bankAccount;
    }
}
