package com.dalvedor.android.biz.customer.opportunity.constants;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/common/OpportunityStage;", "", "()V", "BUSINESS_NEGOTIATION", "", "CANCEL", "DEAL", "DISCUSS_STAGE", "LOST_ORDER", "QUOTATION", "REPEAT", "REQUIREMENT_VALIDATE", "module-biz-customer_release"}, xi = 48)
public final class OpportunityStage {
    public static final int BUSINESS_NEGOTIATION = 4;
    public static final int CANCEL = 7;
    public static final int DEAL = 5;
    public static final int DISCUSS_STAGE = 2;
    public static final int LOST_ORDER = 6;
    public static final OpportunityStage INSTANCE = new OpportunityStage();
    public static final int QUOTATION = 3;
    public static final int REPEAT = 8;
    public static final int REQUIREMENT_VALIDATE = 1;

    private OpportunityStage() {
    }
}
