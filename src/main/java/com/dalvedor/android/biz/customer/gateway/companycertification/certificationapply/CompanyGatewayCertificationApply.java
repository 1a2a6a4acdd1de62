package com.dalvedor.android.biz.customer.gateway.companycertification.certificationapply;

import com.dalvedor.android.base.http.Model;

/**
 * A company's certification applications (GatewayApiService.getCompanyCertificationApplyData);
 * no screen reads its fields.
 */
public final class CompanyGatewayCertificationApply extends Model {
}
