package com.dalvedor.android.biz.office.invoice.apply.thiz.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.office.express.list.model.ExpressList;
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Editable invoice record. Every String field starts as "" and every list starts as null, so text
 * getters never return null but list getters can. Int fields start at 0, so an unset id or flag
 * reads the same as an explicit 0.
 */
public final class InvoiceEdit extends Model {
    @NotNull
    private String Address = "";
    @NotNull
    private String BankNumber = "";
    @NotNull
    private String CellPhone = "";
    @NotNull
    private String City = "";
    @NotNull
    private String Company = "";
    @NotNull
    private String Consignee = "";
    @NotNull
    private String ConsigneePhone = "";
    @NotNull
    private String ContractNumber = "";
    /**
     * Defaults to 0 like the other int fields here. Nothing in this class tells a value never set
     * apart from one set to 0.
     */
    private int ContractDalvedorCompanyID;
    @NotNull
    private String Description = "";
    @NotNull
    private String District = "";
    @NotNull
    private String Drawer = "";
    @NotNull
    private String DrawerName = "";
    @NotNull
    private String EnterpriseIDNumber = "";
    private int ExpressGoods;
    /**
     * Null until a list is set. Callers must null-check before iterating this and the other list
     * fields, since no empty-list default is given.
     */
    @Nullable
    private List<ExpressList.ExpressListModel> ExpressOrderList;
    private int DalvedorCompanyID;
    private int DalvedorUserID;
    @NotNull
    private String DalvedorUserName = "";
    @NotNull
    private String DalvedorUserPhone = "";
    @Nullable
    private List<InvoiceFilter.SelectItem> GoodsTypeList;
    private int IconType;
    @NotNull
    private String InvoiceCode = "";
    private int InvoiceID;
    /**
     * The 0.00f literal does not give two decimal places. It widens to the double 0.0, and
     * BigDecimal.valueOf(double) goes through Double.toString, so the default is "0.0" with scale
     * 1. equals() against BigDecimal.ZERO (scale 0) or against new BigDecimal("0.00") (scale 2) is
     * therefore false. Use compareTo() == 0 to test for zero.
     */
    @NotNull
    private BigDecimal InvoiceMoney = BigDecimal.valueOf((double) 0.00f);
    @NotNull
    private String InvoiceNumber = "";
    private int InvoiceOrderType;
    private int InvoiceStatus;
    @NotNull
    private String InvoiceStatusName = "";
    @NotNull
    private String InvoiceTitle = "";
    private int InvoiceType;
    @Nullable
    private List<InvoiceFilter.SelectItem> InvoiceTypeFilter;
    private int IsExpress;
    private int IsReject;
    @Nullable
    private List<DalvedorOrderInvoiceModel> OldOrderList;
    @NotNull
    private String OpenBank = "";
    private int OpenType;
    @NotNull
    public String PKCity = "";
    @NotNull
    public String PKCompany = "";
    @NotNull
    public String PKDistrict = "";
    @NotNull
    public String PKProvince = "";
    @NotNull
    private String Province = "";
    @NotNull
    private String RegisteredAddress = "";
    @Nullable
    private List<DalvedorOrderInvoiceModel> RelatedDalvedorOrderList;
    @Nullable
    private List<InvoiceTrack> TrackList;
    private int Type;
    @Nullable
    private List<InvoiceFilter.SelectItem> TypeFilter;

    /**
     * One order linked to an invoice. It is Serializable, and every field is an int, String or
     * BigDecimal. Any field added later must also be Serializable, or serializing an instance
     * fails with NotSerializableException.
     */
    public static final class DalvedorOrderInvoiceModel extends Model implements Serializable {
        private int DalvedorCompanyID;
        @NotNull
        private String DalvedorCompanyName = "";
        private int DalvedorOrderCheckStatus;
        private int DalvedorOrderID;
        private int DalvedorOrderInvoiceID;
        @NotNull
        private String DalvedorOrderNumber = "";
        private int InvoiceID;
        /**
         * Same default as InvoiceMoney: BigDecimal "0.0" with scale 1, not 0.00. Compare amounts
         * with compareTo(), not equals().
         */
        @NotNull
        private BigDecimal PayAmount = BigDecimal.valueOf((double) 0.00f);
        private int ReceiptAccountID;
        private int contractOrderType;
        @NotNull
        private String CheckRemark = "";
        @NotNull
        private String EContractNumber = "";
        @NotNull
        private String OpenBusinesses = "";
        @NotNull
        private String ReceiptAccountName = "";
        @NotNull
        private String ReceiptRemark = "";

        public final int getDalvedorOrderInvoiceID() {
            return this.DalvedorOrderInvoiceID;
        }

        public final void setDalvedorOrderInvoiceID(int i) {
            this.DalvedorOrderInvoiceID = i;
        }

        public final int getInvoiceID() {
            return this.InvoiceID;
        }

        public final void setInvoiceID(int i) {
            this.InvoiceID = i;
        }

        public final int getDalvedorOrderID() {
            return this.DalvedorOrderID;
        }

        public final void setDalvedorOrderID(int i) {
            this.DalvedorOrderID = i;
        }

        @NotNull
        public final String getDalvedorOrderNumber() {
            return this.DalvedorOrderNumber;
        }

        public final void setDalvedorOrderNumber(@NotNull String str) {
            // The null check runs before the assignment, so a null argument throws and leaves the
            // old value in place. "<set-?>" is the parameter name that appears in that exception's
            // message. The same pattern guards every String and BigDecimal setter in this file.
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.DalvedorOrderNumber = str;
        }

        @NotNull
        public final BigDecimal getPayAmount() {
            return this.PayAmount;
        }

        /**
         * Stores the value with whatever scale it arrives with. No rounding or rescaling happens
         * here, so 12.5 and 12.50 stay distinct under equals().
         */
        public final void setPayAmount(@NotNull BigDecimal bigDecimal) {
            Intrinsics.checkNotNullParameter(bigDecimal, "<set-?>");
            this.PayAmount = bigDecimal;
        }

        public final int getDalvedorCompanyID() {
            return this.DalvedorCompanyID;
        }

        public final void setDalvedorCompanyID(int i) {
            this.DalvedorCompanyID = i;
        }

        @NotNull
        public final String getDalvedorCompanyName() {
            return this.DalvedorCompanyName;
        }

        public final void setDalvedorCompanyName(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.DalvedorCompanyName = str;
        }

        public final int getReceiptAccountID() {
            return this.ReceiptAccountID;
        }

        public final void setReceiptAccountID(int i) {
            this.ReceiptAccountID = i;
        }

        @NotNull
        public final String getReceiptAccountName() {
            return this.ReceiptAccountName;
        }

        public final void setReceiptAccountName(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.ReceiptAccountName = str;
        }

        @NotNull
        public final String getCheckRemark() {
            return this.CheckRemark;
        }

        public final void setCheckRemark(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.CheckRemark = str;
        }

        @NotNull
        public final String getOpenBusinesses() {
            return this.OpenBusinesses;
        }

        public final void setOpenBusinesses(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.OpenBusinesses = str;
        }

        public final int getDalvedorOrderCheckStatus() {
            return this.DalvedorOrderCheckStatus;
        }

        public final void setDalvedorOrderCheckStatus(int i) {
            this.DalvedorOrderCheckStatus = i;
        }

        @NotNull
        public final String getReceiptRemark() {
            return this.ReceiptRemark;
        }

        public final void setReceiptRemark(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.ReceiptRemark = str;
        }

        @NotNull
        public final String getEContractNumber() {
            return this.EContractNumber;
        }

        public final void setEContractNumber(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.EContractNumber = str;
        }

        public final int getContractOrderType() {
            return this.contractOrderType;
        }

        public final void setContractOrderType(int i) {
            this.contractOrderType = i;
        }
    }

    /**
     * One entry of the invoice's track list. It has no no-argument constructor, so all three
     * strings must be supplied when it is built, and none of them may be null.
     */
    public static final class InvoiceTrack extends Model {
        @NotNull
        private String CreateTime;
        @NotNull
        private String Description;
        @NotNull
        private String DalvedorUserName;

        /**
         * The argument order is user name, creation time, description. It differs from the field
         * declaration order, so passing the values in declaration order puts the wrong text in
         * each field without any error. CreateTime is kept as plain text and is not parsed or
         * checked here.
         */
        public InvoiceTrack(@NotNull String str, @NotNull String str2, @NotNull String str3) {
            // Each check names its argument, so a null in any position fails with that field's
            // name before any field is assigned.
            Intrinsics.checkNotNullParameter(str, "DalvedorUserName");
            Intrinsics.checkNotNullParameter(str2, "CreateTime");
            Intrinsics.checkNotNullParameter(str3, "Description");
            this.DalvedorUserName = str;
            this.CreateTime = str2;
            this.Description = str3;
        }

        @NotNull
        public final String getDalvedorUserName() {
            return this.DalvedorUserName;
        }

        public final void setDalvedorUserName(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.DalvedorUserName = str;
        }

        @NotNull
        public final String getCreateTime() {
            return this.CreateTime;
        }

        public final void setCreateTime(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.CreateTime = str;
        }

        @NotNull
        public final String getDescription() {
            return this.Description;
        }

        public final void setDescription(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.Description = str;
        }
    }

    public final int getType() {
        return this.Type;
    }

    public final void setType(int i) {
        this.Type = i;
    }

    public final int getDalvedorUserID() {
        return this.DalvedorUserID;
    }

    public final void setDalvedorUserID(int i) {
        this.DalvedorUserID = i;
    }

    @NotNull
    public final String getDalvedorUserName() {
        return this.DalvedorUserName;
    }

    public final void setDalvedorUserName(@NotNull String str) {
        // Setting null throws instead of clearing the field. To clear a text field, pass "".
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.DalvedorUserName = str;
    }

    @NotNull
    public final String getDalvedorUserPhone() {
        return this.DalvedorUserPhone;
    }

    public final void setDalvedorUserPhone(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.DalvedorUserPhone = str;
    }

    public final int getInvoiceID() {
        return this.InvoiceID;
    }

    public final void setInvoiceID(int i) {
        this.InvoiceID = i;
    }

    public final int getInvoiceType() {
        return this.InvoiceType;
    }

    public final void setInvoiceType(int i) {
        this.InvoiceType = i;
    }

    @NotNull
    public final BigDecimal getInvoiceMoney() {
        return this.InvoiceMoney;
    }

    /**
     * Keeps the caller's instance and scale unchanged. BigDecimal is immutable, so holding that
     * instance exposes no state the caller can change later.
     */
    public final void setInvoiceMoney(@NotNull BigDecimal bigDecimal) {
        Intrinsics.checkNotNullParameter(bigDecimal, "<set-?>");
        this.InvoiceMoney = bigDecimal;
    }

    public final int getInvoiceStatus() {
        return this.InvoiceStatus;
    }

    public final void setInvoiceStatus(int i) {
        this.InvoiceStatus = i;
    }

    public final int getIsReject() {
        return this.IsReject;
    }

    public final void setIsReject(int i) {
        this.IsReject = i;
    }

    @NotNull
    public final String getPKCompany() {
        return this.PKCompany;
    }

    public final void setPKCompany(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PKCompany = str;
    }

    @NotNull
    public final String getCompany() {
        return this.Company;
    }

    public final void setCompany(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.Company = str;
    }

    public final int getIsExpress() {
        return this.IsExpress;
    }

    public final void setIsExpress(int i) {
        this.IsExpress = i;
    }

    public final int getIconType() {
        return this.IconType;
    }

    public final void setIconType(int i) {
        this.IconType = i;
    }

    @NotNull
    public final String getInvoiceTitle() {
        return this.InvoiceTitle;
    }

    public final void setInvoiceTitle(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.InvoiceTitle = str;
    }

    @NotNull
    public final String getEnterpriseIDNumber() {
        return this.EnterpriseIDNumber;
    }

    public final void setEnterpriseIDNumber(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.EnterpriseIDNumber = str;
    }

    @NotNull
    public final String getRegisteredAddress() {
        return this.RegisteredAddress;
    }

    public final void setRegisteredAddress(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.RegisteredAddress = str;
    }

    @NotNull
    public final String getCellPhone() {
        return this.CellPhone;
    }

    public final void setCellPhone(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.CellPhone = str;
    }

    @NotNull
    public final String getOpenBank() {
        return this.OpenBank;
    }

    public final void setOpenBank(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.OpenBank = str;
    }

    @NotNull
    public final String getBankNumber() {
        return this.BankNumber;
    }

    public final void setBankNumber(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.BankNumber = str;
    }

    public final int getOpenType() {
        return this.OpenType;
    }

    public final void setOpenType(int i) {
        this.OpenType = i;
    }

    @NotNull
    public final String getDescription() {
        return this.Description;
    }

    public final void setDescription(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.Description = str;
    }

    @NotNull
    public final String getConsignee() {
        return this.Consignee;
    }

    public final void setConsignee(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.Consignee = str;
    }

    @NotNull
    public final String getConsigneePhone() {
        return this.ConsigneePhone;
    }

    public final void setConsigneePhone(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.ConsigneePhone = str;
    }

    @NotNull
    public final String getPKProvince() {
        return this.PKProvince;
    }

    public final void setPKProvince(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PKProvince = str;
    }

    @NotNull
    public final String getProvince() {
        return this.Province;
    }

    public final void setProvince(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.Province = str;
    }

    @NotNull
    public final String getPKCity() {
        return this.PKCity;
    }

    public final void setPKCity(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PKCity = str;
    }

    @NotNull
    public final String getCity() {
        return this.City;
    }

    public final void setCity(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.City = str;
    }

    @NotNull
    public final String getPKDistrict() {
        return this.PKDistrict;
    }

    public final void setPKDistrict(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PKDistrict = str;
    }

    @NotNull
    public final String getDistrict() {
        return this.District;
    }

    public final void setDistrict(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.District = str;
    }

    @NotNull
    public final String getAddress() {
        return this.Address;
    }

    public final void setAddress(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.Address = str;
    }

    public final int getExpressGoods() {
        return this.ExpressGoods;
    }

    public final void setExpressGoods(int i) {
        this.ExpressGoods = i;
    }

    @NotNull
    public final String getContractNumber() {
        return this.ContractNumber;
    }

    public final void setContractNumber(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.ContractNumber = str;
    }

    @NotNull
    public final String getInvoiceCode() {
        return this.InvoiceCode;
    }

    public final void setInvoiceCode(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.InvoiceCode = str;
    }

    @NotNull
    public final String getInvoiceStatusName() {
        return this.InvoiceStatusName;
    }

    public final void setInvoiceStatusName(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.InvoiceStatusName = str;
    }

    @NotNull
    public final String getInvoiceNumber() {
        return this.InvoiceNumber;
    }

    public final void setInvoiceNumber(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.InvoiceNumber = str;
    }

    @NotNull
    public final String getDrawer() {
        return this.Drawer;
    }

    public final void setDrawer(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.Drawer = str;
    }

    @NotNull
    public final String getDrawerName() {
        return this.DrawerName;
    }

    public final void setDrawerName(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.DrawerName = str;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made through the returned list show up
     * in this object.
     */
    @Nullable
    public final List<InvoiceTrack> getTrackList() {
        return this.TrackList;
    }

    /**
     * Stores the reference as given, with no copy and no null check. Passing null returns the
     * field to its initial state.
     */
    public final void setTrackList(@Nullable List<InvoiceTrack> list) {
        this.TrackList = list;
    }

    @Nullable
    public final List<ExpressList.ExpressListModel> getExpressOrderList() {
        return this.ExpressOrderList;
    }

    public final void setExpressOrderList(@Nullable List<ExpressList.ExpressListModel> list) {
        this.ExpressOrderList = list;
    }

    @Nullable
    public final List<InvoiceFilter.SelectItem> getGoodsTypeList() {
        return this.GoodsTypeList;
    }

    public final void setGoodsTypeList(@Nullable List<InvoiceFilter.SelectItem> list) {
        this.GoodsTypeList = list;
    }

    @Nullable
    public final List<InvoiceFilter.SelectItem> getTypeFilter() {
        return this.TypeFilter;
    }

    public final void setTypeFilter(@Nullable List<InvoiceFilter.SelectItem> list) {
        this.TypeFilter = list;
    }

    @Nullable
    public final List<InvoiceFilter.SelectItem> getInvoiceTypeFilter() {
        return this.InvoiceTypeFilter;
    }

    public final void setInvoiceTypeFilter(@Nullable List<InvoiceFilter.SelectItem> list) {
        this.InvoiceTypeFilter = list;
    }

    public final int getDalvedorCompanyID() {
        return this.DalvedorCompanyID;
    }

    public final void setDalvedorCompanyID(int i) {
        this.DalvedorCompanyID = i;
    }

    public final int getInvoiceOrderType() {
        return this.InvoiceOrderType;
    }

    public final void setInvoiceOrderType(int i) {
        this.InvoiceOrderType = i;
    }

    public final int getContractDalvedorCompanyID() {
        return this.ContractDalvedorCompanyID;
    }

    public final void setContractDalvedorCompanyID(int i) {
        this.ContractDalvedorCompanyID = i;
    }

    /**
     * Returns the stored list directly and may be null. It is a separate field from OldOrderList
     * even though both hold the same element type, so setting one leaves the other untouched.
     */
    @Nullable
    public final List<DalvedorOrderInvoiceModel> getRelatedDalvedorOrderList() {
        return this.RelatedDalvedorOrderList;
    }

    public final void setRelatedDalvedorOrderList(@Nullable List<DalvedorOrderInvoiceModel> list) {
        this.RelatedDalvedorOrderList = list;
    }

    @Nullable
    public final List<DalvedorOrderInvoiceModel> getOldOrderList() {
        return this.OldOrderList;
    }

    /**
     * Stores the reference as given, with no copy. Later changes the caller makes to the list are
     * visible through getOldOrderList().
     */
    public final void setOldOrderList(@Nullable List<DalvedorOrderInvoiceModel> list) {
        this.OldOrderList = list;
    }
}
