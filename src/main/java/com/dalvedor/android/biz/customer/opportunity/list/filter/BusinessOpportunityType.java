/*
 * Integer ids for the three opportunity-list filter categories, reached through a single shared
 * instance with no state.
 */
package com.dalvedor.android.biz.customer.opportunity.list.filter;

public final class BusinessOpportunityType {

    public static final BusinessOpportunityType INSTANCE = new BusinessOpportunityType();

    private BusinessOpportunityType() {}

    public static final int CLASSIFY_TYPE = 0x00000011; /** 商机分类 */
    public static final int PRINCIPAL_TYPE = 0x00000012; /** 负责人类型 */
    public static final int STAGE_TYPE = 0x00000013; /** 商机阶段 */

}
