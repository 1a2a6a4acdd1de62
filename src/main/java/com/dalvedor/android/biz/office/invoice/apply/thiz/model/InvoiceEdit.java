/*
 * A mutable holder for one invoice record, with no logic beyond storing and returning values. It
 * keeps text fields, integer codes and IDs, a BigDecimal amount, and nullable lists of nested
 * order entries, track entries, express records and selection items. Each value is reached through
 * its own getter and setter, and no method reads or changes any other field, so calls can come in
 * any order. String setters reject null before assigning. List setters accept null and keep the
 * caller's list reference. Two nested types, DalvedorOrderInvoiceModel and InvoiceTrack, describe
 * the list elements and follow the same getter and setter pattern.
 */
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
 * No constructor is declared, so instances come from the implicit no-arg constructor. A fresh
 * object has every String at "", every int at 0, InvoiceMoney at zero and every list at null until
 * set.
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
     * The int fields default to 0, and no setter checks its argument. So 0 may mean never set or
     * explicitly set, and negative values are stored as given.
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
     * The list fields start null rather than empty. Readers must treat null (never set) and an
     * empty list as separate cases before iterating.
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
     * The float 0.00f widens to the double 0.0, and BigDecimal.valueOf goes through
     * Double.toString. That gives "0.0": value zero with scale 1. So the default compares equal to
     * BigDecimal.ZERO under compareTo (result 0), but equals returns false because the scales
     * differ (1 versus 0).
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
    /**
     * RelatedDalvedorOrderList and OldOrderList have the same element type but are stored and set
     * independently. Replacing one never touches the other.
     */
    @Nullable
    private List<DalvedorOrderInvoiceModel> RelatedDalvedorOrderList;
    @Nullable
    private List<InvoiceTrack> TrackList;
    private int Type;
    @Nullable
    private List<InvoiceFilter.SelectItem> TypeFilter;

    /**
     * Declares Serializable, and all of its own fields are int, String or BigDecimal, which Java
     * serialization can write. A new field of a type that is not serializable would make writing
     * an instance fail with NotSerializableException.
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
         * Same default as the outer InvoiceMoney: zero with scale 1, so test it with compareTo
         * rather than equals against BigDecimal.ZERO.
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

        /**
         * Stored as given with no range check. It has no link to the InvoiceID of any InvoiceEdit
         * that holds this entry in a list.
         */
        public final void setDalvedorOrderInvoiceID(int dalvedorOrderInvoiceID) {
            this.DalvedorOrderInvoiceID = dalvedorOrderInvoiceID;
        }

        public final int getInvoiceID() {
            return this.InvoiceID;
        }

        public final void setInvoiceID(int invoiceID) {
            this.InvoiceID = invoiceID;
        }

        public final int getDalvedorOrderID() {
            return this.DalvedorOrderID;
        }

        public final void setDalvedorOrderID(int dalvedorOrderID) {
            this.DalvedorOrderID = dalvedorOrderID;
        }

        @NotNull
        public final String getDalvedorOrderNumber() {
            return this.DalvedorOrderNumber;
        }

        /**
         * The null check runs before the assignment, so a rejected null leaves the previous order
         * number in place instead of clearing it.
         */
        public final void setDalvedorOrderNumber(@NotNull String dalvedorOrderNumber) {
            Intrinsics.checkNotNullParameter(dalvedorOrderNumber, "<set-?>");
            this.DalvedorOrderNumber = dalvedorOrderNumber;
        }

        @NotNull
        public final BigDecimal getPayAmount() {
            return this.PayAmount;
        }

        /**
         * Stores the caller's BigDecimal reference. BigDecimal is immutable, so the stored amount
         * cannot change through that shared reference.
         */
        public final void setPayAmount(@NotNull BigDecimal bigDecimal) {
            Intrinsics.checkNotNullParameter(bigDecimal, "<set-?>");
            this.PayAmount = bigDecimal;
        }

        public final int getDalvedorCompanyID() {
            return this.DalvedorCompanyID;
        }

        public final void setDalvedorCompanyID(int dalvedorCompanyID) {
            this.DalvedorCompanyID = dalvedorCompanyID;
        }

        @NotNull
        public final String getDalvedorCompanyName() {
            return this.DalvedorCompanyName;
        }

        public final void setDalvedorCompanyName(@NotNull String dalvedorCompanyName) {
            Intrinsics.checkNotNullParameter(dalvedorCompanyName, "<set-?>");
            this.DalvedorCompanyName = dalvedorCompanyName;
        }

        public final int getReceiptAccountID() {
            return this.ReceiptAccountID;
        }

        public final void setReceiptAccountID(int receiptAccountID) {
            this.ReceiptAccountID = receiptAccountID;
        }

        @NotNull
        public final String getReceiptAccountName() {
            return this.ReceiptAccountName;
        }

        public final void setReceiptAccountName(@NotNull String receiptAccountName) {
            Intrinsics.checkNotNullParameter(receiptAccountName, "<set-?>");
            this.ReceiptAccountName = receiptAccountName;
        }

        @NotNull
        public final String getCheckRemark() {
            return this.CheckRemark;
        }

        public final void setCheckRemark(@NotNull String checkRemark) {
            Intrinsics.checkNotNullParameter(checkRemark, "<set-?>");
            this.CheckRemark = checkRemark;
        }

        @NotNull
        public final String getOpenBusinesses() {
            return this.OpenBusinesses;
        }

        public final void setOpenBusinesses(@NotNull String openBusinesses) {
            Intrinsics.checkNotNullParameter(openBusinesses, "<set-?>");
            this.OpenBusinesses = openBusinesses;
        }

        public final int getDalvedorOrderCheckStatus() {
            return this.DalvedorOrderCheckStatus;
        }

        /**
         * The check status is a raw int. Any value is accepted, and no status name is derived from
         * it here.
         */
        public final void setDalvedorOrderCheckStatus(int dalvedorOrderCheckStatus) {
            this.DalvedorOrderCheckStatus = dalvedorOrderCheckStatus;
        }

        @NotNull
        public final String getReceiptRemark() {
            return this.ReceiptRemark;
        }

        public final void setReceiptRemark(@NotNull String receiptRemark) {
            Intrinsics.checkNotNullParameter(receiptRemark, "<set-?>");
            this.ReceiptRemark = receiptRemark;
        }

        @NotNull
        public final String getEContractNumber() {
            return this.EContractNumber;
        }

        public final void setEContractNumber(@NotNull String eContractNumber) {
            Intrinsics.checkNotNullParameter(eContractNumber, "<set-?>");
            this.EContractNumber = eContractNumber;
        }

        public final int getContractOrderType() {
            return this.contractOrderType;
        }

        public final void setContractOrderType(int contractOrderType) {
            this.contractOrderType = contractOrderType;
        }
    }

    /**
     * Unlike the other models here, its fields have no initializers and the only constructor takes
     * all three values. Code building track entries must supply a user name, a creation time and a
     * description.
     */
    public static final class InvoiceTrack extends Model {
        @NotNull
        private String CreateTime;
        @NotNull
        private String Description;
        @NotNull
        private String DalvedorUserName;

        /**
         * All three arguments are checked before any field is assigned, so a null in any position
         * throws before the object holds partial data. For example, a null description fails on
         * the third check after the first two pass.
         */
        public InvoiceTrack(@NotNull String dalvedorUserName, @NotNull String createTime, @NotNull String description) {
            Intrinsics.checkNotNullParameter(dalvedorUserName, "DalvedorUserName");
            Intrinsics.checkNotNullParameter(createTime, "CreateTime");
            Intrinsics.checkNotNullParameter(description, "Description");
            this.DalvedorUserName = dalvedorUserName;
            this.CreateTime = createTime;
            this.Description = description;
        }

        @NotNull
        public final String getDalvedorUserName() {
            return this.DalvedorUserName;
        }

        public final void setDalvedorUserName(@NotNull String dalvedorUserName) {
            Intrinsics.checkNotNullParameter(dalvedorUserName, "<set-?>");
            this.DalvedorUserName = dalvedorUserName;
        }

        @NotNull
        public final String getCreateTime() {
            return this.CreateTime;
        }

        /**
         * CreateTime stays a String. Nothing here parses it or checks its format, so any non-null
         * text is accepted.
         */
        public final void setCreateTime(@NotNull String createTime) {
            Intrinsics.checkNotNullParameter(createTime, "<set-?>");
            this.CreateTime = createTime;
        }

        @NotNull
        public final String getDescription() {
            return this.Description;
        }

        public final void setDescription(@NotNull String description) {
            Intrinsics.checkNotNullParameter(description, "<set-?>");
            this.Description = description;
        }
    }

    /**
     * Type is one of several separate int codes, alongside InvoiceType, OpenType, IconType and
     * InvoiceOrderType. Setting one never updates the others.
     */
    public final int getType() {
        return this.Type;
    }

    public final void setType(int type) {
        this.Type = type;
    }

    public final int getDalvedorUserID() {
        return this.DalvedorUserID;
    }

    public final void setDalvedorUserID(int dalvedorUserID) {
        this.DalvedorUserID = dalvedorUserID;
    }

    @NotNull
    public final String getDalvedorUserName() {
        return this.DalvedorUserName;
    }

    public final void setDalvedorUserName(@NotNull String dalvedorUserName) {
        Intrinsics.checkNotNullParameter(dalvedorUserName, "<set-?>");
        this.DalvedorUserName = dalvedorUserName;
    }

    @NotNull
    public final String getDalvedorUserPhone() {
        return this.DalvedorUserPhone;
    }

    public final void setDalvedorUserPhone(@NotNull String dalvedorUserPhone) {
        Intrinsics.checkNotNullParameter(dalvedorUserPhone, "<set-?>");
        this.DalvedorUserPhone = dalvedorUserPhone;
    }

    /**
     * The outer InvoiceID and the InvoiceID held by each DalvedorOrderInvoiceModel are separate
     * fields. Setting this one does not propagate into RelatedDalvedorOrderList or OldOrderList
     * entries.
     */
    public final int getInvoiceID() {
        return this.InvoiceID;
    }

    public final void setInvoiceID(int invoiceID) {
        this.InvoiceID = invoiceID;
    }

    public final int getInvoiceType() {
        return this.InvoiceType;
    }

    public final void setInvoiceType(int invoiceType) {
        this.InvoiceType = invoiceType;
    }

    @NotNull
    public final BigDecimal getInvoiceMoney() {
        return this.InvoiceMoney;
    }

    /**
     * Keeps the amount exactly as passed, scale included. A value built from "100" and one from
     * "100.00" are equal under compareTo but not under equals.
     */
    public final void setInvoiceMoney(@NotNull BigDecimal bigDecimal) {
        Intrinsics.checkNotNullParameter(bigDecimal, "<set-?>");
        this.InvoiceMoney = bigDecimal;
    }

    public final int getInvoiceStatus() {
        return this.InvoiceStatus;
    }

    public final void setInvoiceStatus(int invoiceStatus) {
        this.InvoiceStatus = invoiceStatus;
    }

    /**
     * IsReject, like IsExpress, is kept as a plain int rather than a boolean. Any integer is
     * stored, and no meaning is attached to particular values here.
     */
    public final int getIsReject() {
        return this.IsReject;
    }

    public final void setIsReject(int isReject) {
        this.IsReject = isReject;
    }

    @NotNull
    public final String getPKCompany() {
        return this.PKCompany;
    }

    /**
     * Writes the same public PKCompany field that callers can also assign directly. Only this path
     * rejects null.
     */
    public final void setPKCompany(@NotNull String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "<set-?>");
        this.PKCompany = pkCompany;
    }

    /**
     * Company is separate from PKCompany. Setting one leaves the other unchanged, so callers that
     * need both must set both.
     */
    @NotNull
    public final String getCompany() {
        return this.Company;
    }

    public final void setCompany(@NotNull String company) {
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.Company = company;
    }

    public final int getIsExpress() {
        return this.IsExpress;
    }

    public final void setIsExpress(int isExpress) {
        this.IsExpress = isExpress;
    }

    public final int getIconType() {
        return this.IconType;
    }

    public final void setIconType(int iconType) {
        this.IconType = iconType;
    }

    @NotNull
    public final String getInvoiceTitle() {
        return this.InvoiceTitle;
    }

    public final void setInvoiceTitle(@NotNull String invoiceTitle) {
        Intrinsics.checkNotNullParameter(invoiceTitle, "<set-?>");
        this.InvoiceTitle = invoiceTitle;
    }

    @NotNull
    public final String getEnterpriseIDNumber() {
        return this.EnterpriseIDNumber;
    }

    public final void setEnterpriseIDNumber(@NotNull String enterpriseIDNumber) {
        Intrinsics.checkNotNullParameter(enterpriseIDNumber, "<set-?>");
        this.EnterpriseIDNumber = enterpriseIDNumber;
    }

    @NotNull
    public final String getRegisteredAddress() {
        return this.RegisteredAddress;
    }

    public final void setRegisteredAddress(@NotNull String registeredAddress) {
        Intrinsics.checkNotNullParameter(registeredAddress, "<set-?>");
        this.RegisteredAddress = registeredAddress;
    }

    @NotNull
    public final String getCellPhone() {
        return this.CellPhone;
    }

    public final void setCellPhone(@NotNull String cellPhone) {
        Intrinsics.checkNotNullParameter(cellPhone, "<set-?>");
        this.CellPhone = cellPhone;
    }

    @NotNull
    public final String getOpenBank() {
        return this.OpenBank;
    }

    public final void setOpenBank(@NotNull String openBank) {
        Intrinsics.checkNotNullParameter(openBank, "<set-?>");
        this.OpenBank = openBank;
    }

    @NotNull
    public final String getBankNumber() {
        return this.BankNumber;
    }

    public final void setBankNumber(@NotNull String bankNumber) {
        Intrinsics.checkNotNullParameter(bankNumber, "<set-?>");
        this.BankNumber = bankNumber;
    }

    public final int getOpenType() {
        return this.OpenType;
    }

    public final void setOpenType(int openType) {
        this.OpenType = openType;
    }

    @NotNull
    public final String getDescription() {
        return this.Description;
    }

    public final void setDescription(@NotNull String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.Description = description;
    }

    @NotNull
    public final String getConsignee() {
        return this.Consignee;
    }

    public final void setConsignee(@NotNull String consignee) {
        Intrinsics.checkNotNullParameter(consignee, "<set-?>");
        this.Consignee = consignee;
    }

    @NotNull
    public final String getConsigneePhone() {
        return this.ConsigneePhone;
    }

    public final void setConsigneePhone(@NotNull String consigneePhone) {
        Intrinsics.checkNotNullParameter(consigneePhone, "<set-?>");
        this.ConsigneePhone = consigneePhone;
    }

    @NotNull
    public final String getPKProvince() {
        return this.PKProvince;
    }

    /**
     * PKProvince and Province are independent, as are the PKCity/City and PKDistrict/District
     * pairs. No setter keeps a pair consistent.
     */
    public final void setPKProvince(@NotNull String pkProvince) {
        Intrinsics.checkNotNullParameter(pkProvince, "<set-?>");
        this.PKProvince = pkProvince;
    }

    @NotNull
    public final String getProvince() {
        return this.Province;
    }

    public final void setProvince(@NotNull String province) {
        Intrinsics.checkNotNullParameter(province, "<set-?>");
        this.Province = province;
    }

    @NotNull
    public final String getPKCity() {
        return this.PKCity;
    }

    public final void setPKCity(@NotNull String pkCity) {
        Intrinsics.checkNotNullParameter(pkCity, "<set-?>");
        this.PKCity = pkCity;
    }

    @NotNull
    public final String getCity() {
        return this.City;
    }

    public final void setCity(@NotNull String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.City = city;
    }

    @NotNull
    public final String getPKDistrict() {
        return this.PKDistrict;
    }

    public final void setPKDistrict(@NotNull String pkDistrict) {
        Intrinsics.checkNotNullParameter(pkDistrict, "<set-?>");
        this.PKDistrict = pkDistrict;
    }

    @NotNull
    public final String getDistrict() {
        return this.District;
    }

    public final void setDistrict(@NotNull String district) {
        Intrinsics.checkNotNullParameter(district, "<set-?>");
        this.District = district;
    }

    @NotNull
    public final String getAddress() {
        return this.Address;
    }

    public final void setAddress(@NotNull String address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.Address = address;
    }

    /**
     * ExpressGoods is stored apart from IsExpress and ExpressOrderList. Changing it does not add,
     * remove or clear express records.
     */
    public final int getExpressGoods() {
        return this.ExpressGoods;
    }

    public final void setExpressGoods(int expressGoods) {
        this.ExpressGoods = expressGoods;
    }

    @NotNull
    public final String getContractNumber() {
        return this.ContractNumber;
    }

    public final void setContractNumber(@NotNull String contractNumber) {
        Intrinsics.checkNotNullParameter(contractNumber, "<set-?>");
        this.ContractNumber = contractNumber;
    }

    @NotNull
    public final String getInvoiceCode() {
        return this.InvoiceCode;
    }

    public final void setInvoiceCode(@NotNull String invoiceCode) {
        Intrinsics.checkNotNullParameter(invoiceCode, "<set-?>");
        this.InvoiceCode = invoiceCode;
    }

    @NotNull
    public final String getInvoiceStatusName() {
        return this.InvoiceStatusName;
    }

    public final void setInvoiceStatusName(@NotNull String invoiceStatusName) {
        Intrinsics.checkNotNullParameter(invoiceStatusName, "<set-?>");
        this.InvoiceStatusName = invoiceStatusName;
    }

    @NotNull
    public final String getInvoiceNumber() {
        return this.InvoiceNumber;
    }

    public final void setInvoiceNumber(@NotNull String invoiceNumber) {
        Intrinsics.checkNotNullParameter(invoiceNumber, "<set-?>");
        this.InvoiceNumber = invoiceNumber;
    }

    @NotNull
    public final String getDrawer() {
        return this.Drawer;
    }

    public final void setDrawer(@NotNull String drawer) {
        Intrinsics.checkNotNullParameter(drawer, "<set-?>");
        this.Drawer = drawer;
    }

    @NotNull
    public final String getDrawerName() {
        return this.DrawerName;
    }

    public final void setDrawerName(@NotNull String drawerName) {
        Intrinsics.checkNotNullParameter(drawerName, "<set-?>");
        this.DrawerName = drawerName;
    }

    /**
     * Returns the stored list itself, or null if never set. Changes made through the returned list
     * change this object's track entries.
     */
    @Nullable
    public final List<InvoiceTrack> getTrackList() {
        return this.TrackList;
    }

    /**
     * Stores the reference without copying. Later changes the caller makes to the same list show
     * up through getTrackList, and passing null clears it.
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

    /**
     * TypeFilter, InvoiceTypeFilter and GoodsTypeList share the element type
     * InvoiceFilter.SelectItem but are three unrelated references. Each can be null independently.
     */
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

    /**
     * DalvedorCompanyID and ContractDalvedorCompanyID are two separate ints, both defaulting to 0.
     * Nothing here requires them to match.
     */
    public final int getDalvedorCompanyID() {
        return this.DalvedorCompanyID;
    }

    public final void setDalvedorCompanyID(int dalvedorCompanyID) {
        this.DalvedorCompanyID = dalvedorCompanyID;
    }

    public final int getInvoiceOrderType() {
        return this.InvoiceOrderType;
    }

    public final void setInvoiceOrderType(int invoiceOrderType) {
        this.InvoiceOrderType = invoiceOrderType;
    }

    public final int getContractDalvedorCompanyID() {
        return this.ContractDalvedorCompanyID;
    }

    public final void setContractDalvedorCompanyID(int contractDalvedorCompanyID) {
        this.ContractDalvedorCompanyID = contractDalvedorCompanyID;
    }

    /**
     * May return null. It returns the same list instance that was passed to
     * setRelatedDalvedorOrderList, not a copy.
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
     * Like the other list setters, it accepts null and keeps the caller's list reference. Setting
     * OldOrderList does not change RelatedDalvedorOrderList.
     */
    public final void setOldOrderList(@Nullable List<DalvedorOrderInvoiceModel> list) {
        this.OldOrderList = list;
    }
}
