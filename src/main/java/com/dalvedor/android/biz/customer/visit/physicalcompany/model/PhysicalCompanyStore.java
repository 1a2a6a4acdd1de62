/*
 * Holds one physical company store record as a serializable model: its key, name, creation time,
 * an owning user's id and name, a main-store flag and a list of StoreUser entries. Every String
 * and the list are checked for null by Kotlin's Intrinsics, both in the main constructor and in
 * each setter, so a null throws at once instead of being stored. The two int fields accept any
 * value. A second constructor lets a caller leave out isMainStore and forwards to the main one.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.today.api.model.StoreUser;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets an instance, with its user list, travel in an Intent extra or a Bundle. That
 * only works if every StoreUser in the list can itself be serialized.
 */
public final class PhysicalCompanyStore extends Model implements Serializable {
    private String pkRealCompanyStore;
    private String storeName;
    private int dalvedorUserID;
    private String dalvedorUserName;
    private String createTime;
    /**
     * Kept as an int rather than a boolean. The shown code gives no value a special meaning, and 0
     * is what the masked constructor supplies when the value is left out.
     */
    private int isMainStore;
    private List<StoreUser> realCompanyStoreUsers;

    public PhysicalCompanyStore(String pkRealCompanyStore, String storeName, int dalvedorUserID, String dalvedorUserName, String createTime, int isMainStore, List<StoreUser> realCompanyStoreUsers) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        Intrinsics.checkNotNullParameter(storeName, "storeName");
        Intrinsics.checkNotNullParameter(dalvedorUserName, "dalvedorUserName");
        Intrinsics.checkNotNullParameter(createTime, "createTime");
        Intrinsics.checkNotNullParameter(realCompanyStoreUsers, "realCompanyStoreUsers");
        this.pkRealCompanyStore = pkRealCompanyStore;
        this.storeName = storeName;
        this.dalvedorUserID = dalvedorUserID;
        this.dalvedorUserName = dalvedorUserName;
        this.createTime = createTime;
        this.isMainStore = isMainStore;
        this.realCompanyStoreUsers = realCompanyStoreUsers;
    }

    public final String getPkRealCompanyStore() {
        return this.pkRealCompanyStore;
    }

    public final void setPkRealCompanyStore(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "<set-?>");
        this.pkRealCompanyStore = pkRealCompanyStore;
    }

    public final String getStoreName() {
        return this.storeName;
    }

    public final void setStoreName(String storeName) {
        Intrinsics.checkNotNullParameter(storeName, "<set-?>");
        this.storeName = storeName;
    }

    public final int getDalvedorUserID() {
        return this.dalvedorUserID;
    }

    public final void setDalvedorUserID(int dalvedorUserID) {
        this.dalvedorUserID = dalvedorUserID;
    }

    public final String getDalvedorUserName() {
        return this.dalvedorUserName;
    }

    public final void setDalvedorUserName(String dalvedorUserName) {
        Intrinsics.checkNotNullParameter(dalvedorUserName, "<set-?>");
        this.dalvedorUserName = dalvedorUserName;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(String createTime) {
        Intrinsics.checkNotNullParameter(createTime, "<set-?>");
        this.createTime = createTime;
    }

    public final int isMainStore() {
        return this.isMainStore;
    }

    public final void setMainStore(int isMainStore) {
        this.isMainStore = isMainStore;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller who changes it changes this
     * store's users.
     */
    public final List<StoreUser> getRealCompanyStoreUsers() {
        return this.realCompanyStoreUsers;
    }

    public final void setRealCompanyStoreUsers(List<StoreUser> realCompanyStoreUsers) {
        Intrinsics.checkNotNullParameter(realCompanyStoreUsers, "<set-?>");
        this.realCompanyStoreUsers = realCompanyStoreUsers;
    }

    // Uses 0 for isMainStore when bit 0x20 of the mask is set.
    public PhysicalCompanyStore(String pkRealCompanyStore, String storeName, int dalvedorUserID, String dalvedorUserName, String createTime, int isMainStore, List realCompanyStoreUsers, int mask, DefaultConstructorMarker marker) {
        // For example, mask 32 with isMainStore 1 stores 0, while mask 0 keeps 1. Bit 0x20 is the
        // sixth bit, matching isMainStore's sixth place, and no other bit changes any argument
        // here.
        this(pkRealCompanyStore, storeName, dalvedorUserID, dalvedorUserName, createTime, (mask & 32) != 0 ? 0 : isMainStore, realCompanyStoreUsers);
    }
}
