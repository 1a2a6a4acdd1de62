/*
 * Holds one physical store linked to a registered company: the store key, image path, company and
 * store names, and the linked account's role, user name and phone. All fields are read-only
 * strings. Because the class is Serializable, an instance can be put into an Intent or Bundle.
 */
package com.dalvedor.android.biz.customer.company.store;

import java.io.Serializable;

/**
 * 注册公司关联的一家实体门店：门店图、公司名、门店名、关联的账号与电话
 */
public class CompanyStore implements Serializable {
    private String PKRealCompanyStore;
    private String StoreImagePath;
    private String RealCompanyName;
    private String StoreName;
    private String RoleName;
    private String UserName;
    private String Cellphone;

    public String getPKRealCompanyStore() {
        return PKRealCompanyStore;
    }

    public String getStoreImagePath() {
        return StoreImagePath;
    }

    public String getRealCompanyName() {
        return RealCompanyName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getCellphone() {
        return Cellphone;
    }
}
