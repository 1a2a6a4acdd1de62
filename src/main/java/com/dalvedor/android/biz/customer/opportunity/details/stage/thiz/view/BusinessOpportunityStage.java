/*
 * Mutable stage record holding a name, numeric ID and completion flag, exposed to the stage view
 * through IBusinessOpportunityStage. getID, getName and isComplete return the same fields as
 * getStageID, getStage and getBool, so any setter call changes what the view reads on its next
 * draw or tap.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.view;

import com.dalvedor.android.base.http.Model;

public final class BusinessOpportunityStage extends Model implements IBusinessOpportunityStage {
    private String stage;
    private int stageID;
    /**
     * Completion flag returned by isComplete; when true the view paints this stage's segment in
     * the complete color.
     */
    private boolean bool;

    public BusinessOpportunityStage(String stage, int stageID, boolean bool) {
        super();
        this.stage = stage;
        this.stageID = stageID;
        this.bool = bool;
    }

    public final String getStage() {
        return this.stage;
    }

    public final void setStage(String stage) {
        this.stage = stage;
    }

    public final int getStageID() {
        return this.stageID;
    }

    public final void setStageID(int ID) {
        this.stageID = ID;
    }

    public final boolean getBool() {
        return this.bool;
    }

    public final void setBool(boolean boolValue) {
        this.bool = boolValue;
    }

    //IBusinessOpportunityStage 相关回调
    @Override
    public int getID() {
        return this.stageID;
    }

    @Override
    public String getName() {
        return stage;
    }

    @Override
    public boolean isComplete() {
        return this.bool;
    }
}
