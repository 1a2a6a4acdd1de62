/*
 * Contract the stage view reads to label, color and report each segment.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.view;

public interface IBusinessOpportunityStage {
    boolean isComplete();

    String getName();

    int getID();
}
