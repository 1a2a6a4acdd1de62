package com.dalvedor.android.biz.customer.gateway.companycertification.gatewaymanage;

import com.dalvedor.android.base.http.Model;

/**
 * A company's gateway settings (GatewayApiService.getCompanyGatewayManageData); no screen reads
 * its fields.
 */
public final class CompanyGatewayGatewayManage extends Model {
}
