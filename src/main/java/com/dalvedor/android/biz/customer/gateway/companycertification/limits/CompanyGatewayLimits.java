package com.dalvedor.android.biz.customer.gateway.companycertification.limits;

import com.dalvedor.android.base.http.Model;

/**
 * A company's gateway limit: verifyGateway 1 enabled (verifyGatewayType 1 per store, 2 per
 * company) or 2 not enabled. Sent back whole to enable a limit.
 */
public final class CompanyGatewayLimits extends Model {
    private String pkCompany = "";
    private int verifyGateway;
    private int verifyGatewayType;

    public String getPkCompany() {
        return pkCompany;
    }

    public int getVerifyGateway() {
        return verifyGateway;
    }

    public void setVerifyGateway(int verifyGateway) {
        this.verifyGateway = verifyGateway;
    }

    public int getVerifyGatewayType() {
        return verifyGatewayType;
    }

    public void setVerifyGatewayType(int verifyGatewayType) {
        this.verifyGatewayType = verifyGatewayType;
    }
}
