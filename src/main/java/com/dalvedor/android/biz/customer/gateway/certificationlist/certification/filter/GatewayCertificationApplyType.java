/*
 * Holds two int keys that tell the status filter and the type filter apart; the private
 * constructor allows only the shared instance.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.certification.filter;

public final class GatewayCertificationApplyType {
    public static final GatewayCertificationApplyType INSTANCE = new GatewayCertificationApplyType();
    public static final int STATUS_TYPE = 17;
    public static final int TYPE_TYPE = 18;

    private GatewayCertificationApplyType() {
    }
}
