/*
 * Read-only branch record with its numeric ID and name. With no setters, the fields are filled
 * only by deserialisation or reflection.
 */
package com.dalvedor.android.biz.business.foowwcompany.model;

import com.dalvedor.android.base.http.Model;

/** 分支机构 */
public class DalvedorCompany extends Model {
    private int DalvedorCompanyID;
    private String DalvedorCompanyName;

    public int getDalvedorCompanyID() {
        return DalvedorCompanyID;
    }

    public String getDalvedorCompanyName() {
        return DalvedorCompanyName;
    }
}
