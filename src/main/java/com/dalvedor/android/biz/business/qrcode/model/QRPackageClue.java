/*
 * Read-only parameters parsed from a package-lead QR code: company key, company name and the
 * lead's meal-record ID, which is 0 when absent.
 */
package com.dalvedor.android.biz.business.qrcode.model;

import com.dalvedor.android.base.http.Model;

/** 套餐线索二维码的参数 */
public final class QRPackageClue extends Model {
    private String pkCompany;
    private String company;
    private int clueMealRecordID;

    public String getPkCompany() {
        return pkCompany;
    }

    public String getCompany() {
        return company;
    }

    public int getClueMealRecordID() {
        return clueMealRecordID;
    }
}
