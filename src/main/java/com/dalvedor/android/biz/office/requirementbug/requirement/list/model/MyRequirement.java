/*
 * Holds one requirement entry for a list: whether it is a main requirement, its numeric ID and
 * status, and the product, title, creator name and update time as text. Values come in through the
 * seven-argument constructor or the setters and go out through the getters, which only read and
 * write the fields with no checks, so null strings are kept as given.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.list.model;

import com.dalvedor.android.base.http.Model;

public final class MyRequirement extends Model {

    private boolean IsMainRequirement;

    private int RequirementID;

    private String Product;

    private String Title;

    private String CreatorName;

    /**
     * The update time is stored as received, unparsed, so any date handling is left to whoever
     * reads it.
     */
    private String UpdateTime;

    /**
     * Kept as a raw int; the meaning of each value is not defined in this class.
     */
    private int Status;

    public final boolean getIsMainRequirement() {
        return IsMainRequirement;
    }

    public final void setIsMainRequirement(boolean isMainRequirement) {
        IsMainRequirement = isMainRequirement;
    }

    public final int getRequirementID() {
        return RequirementID;
    }

    public final void setRequirementID(int requirementID) {
        RequirementID = requirementID;
    }

    public final String getProduct() {
        return Product;
    }

    public final void setProduct(String product) {
        Product = product;
    }

    public final String getTitle() {
        return Title;
    }

    public final void setTitle(String title) {
        Title = title;
    }

    public final String getCreatorName() {
        return CreatorName;
    }

    public final void setCreatorName(String creatorName) {
        CreatorName = creatorName;
    }

    public final String getUpdateTime() {
        return UpdateTime;
    }

    public final void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public final int getStatus() {
        return Status;
    }

    public final void setStatus(int status) {
        Status = status;
    }

    /**
     * Arguments are positional and several share a type, so swapping Product and Title, or
     * RequirementID and Status, still compiles but fills the wrong fields.
     */
    public MyRequirement(boolean IsMainRequirement, int RequirementID, String Product, String Title, String CreatorName, String UpdateTime, int Status) {
        super();
        this.IsMainRequirement = IsMainRequirement;
        this.RequirementID = RequirementID;
        this.Product = Product;
        this.Title = Title;
        this.CreatorName = CreatorName;
        this.UpdateTime = UpdateTime;
        this.Status = Status;
    }
}
