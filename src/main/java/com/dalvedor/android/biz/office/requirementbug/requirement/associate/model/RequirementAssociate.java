/*
 * Holds the two lists that getRequirementAssociateInfo returns together. The related requirements
 * use the same rows as the requirement list, and their creators use the creator type from
 * RequirementDetails. Both lists are exposed as received, with no copying.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.associate.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails;
import com.dalvedor.android.biz.office.requirementbug.requirement.list.model.MyRequirement;

import java.util.List;

/**
 * The requirements associated with a requirement and the colleagues who raised them.
 */
public final class RequirementAssociate extends Model {
    private List<MyRequirement> Requirements;
    private List<RequirementDetails.RequirementCreatorModel> Creators;

    public List<MyRequirement> getRequirements() {
        return Requirements;
    }

    public List<RequirementDetails.RequirementCreatorModel> getCreators() {
        return Creators;
    }
}
