package com.dalvedor.android.biz.office.requirementbug.bug.edit.model;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u000e\n\u0002\u0010\u000b\n\u0002\bH\u0018\0 a2\u00020\u00012\u00020\u0002:\u0001aB\u0005\u00a2\u0006\u0002\u0010\u0003R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0007\"\u0004\b\u0012\u0010\tR\u001a\u0010\u0013\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\r\"\u0004\b\u0015\u0010\u000fR\u001a\u0010\u0016\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0007\"\u0004\b\u0018\u0010\tR\u001a\u0010\u0019\u001a\u00020\u001aX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u001eR\u001a\u0010\u001f\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\u0007\"\u0004\b!\u0010\tR\u001a\u0010\"\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\r\"\u0004\b$\u0010\u000fR\u001a\u0010%\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010\r\"\u0004\b'\u0010\u000fR\u001a\u0010(\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010\r\"\u0004\b*\u0010\u000fR\u001a\u0010+\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b,\u0010\u0007\"\u0004\b-\u0010\tR\u001a\u0010.\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b/\u0010\r\"\u0004\b0\u0010\u000fR\u001a\u00101\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b2\u0010\r\"\u0004\b3\u0010\u000fR\u001a\u00104\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b5\u0010\r\"\u0004\b6\u0010\u000fR\u001a\u00107\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b8\u0010\r\"\u0004\b9\u0010\u000fR\u001a\u0010:\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b;\u0010\u0007\"\u0004\b<\u0010\tR\u001a\u0010=\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b>\u0010\u0007\"\u0004\b?\u0010\tR\u001a\u0010@\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bA\u0010\r\"\u0004\bB\u0010\u000fR\u001a\u0010C\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bD\u0010\u0007\"\u0004\bE\u0010\tR\u001a\u0010F\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bG\u0010\r\"\u0004\bH\u0010\u000fR\u001a\u0010I\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bJ\u0010\u0007\"\u0004\bK\u0010\tR\u001a\u0010L\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bM\u0010\r\"\u0004\bN\u0010\u000fR\u001a\u0010O\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bP\u0010\r\"\u0004\bQ\u0010\u000fR\u001a\u0010R\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bS\u0010\r\"\u0004\bT\u0010\u000fR\u001a\u0010U\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bV\u0010\u0007\"\u0004\bW\u0010\tR\u001a\u0010X\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bY\u0010\r\"\u0004\bZ\u0010\u000fR\u001a\u0010[\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\\\u0010\r\"\u0004\b]\u0010\u000fR\u001a\u0010^\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b_\u0010\r\"\u0004\b`\u0010\u000f\u00a8\u0006b", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/model/BugDetails;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "()V", "AssignedTo", "", "getAssignedTo", "()I", "setAssignedTo", "(I)V", "AssignedUserName", "", "getAssignedUserName", "()Ljava/lang/String;", "setAssignedUserName", "(Ljava/lang/String;)V", "BugID", "getBugID", "setBugID", "BugPUVersion", "getBugPUVersion", "setBugPUVersion", "BugPUVersionID", "getBugPUVersionID", "setBugPUVersionID", "Closed", "", "getClosed", "()Z", "setClosed", "(Z)V", "ClosedBy", "getClosedBy", "setClosedBy", "ClosedTime", "getClosedTime", "setClosedTime", "ClosedUserName", "getClosedUserName", "setClosedUserName", "CreateTime", "getCreateTime", "setCreateTime", "Creator", "getCreator", "setCreator", "CreatorName", "getCreatorName", "setCreatorName", "CustomerEmail", "getCustomerEmail", "setCustomerEmail", "Description", "getDescription", "setDescription", "Module", "getModule", "setModule", "ModuleID", "getModuleID", "setModuleID", "PRI", "getPRI", "setPRI", "Product", "getProduct", "setProduct", "ProductID", "getProductID", "setProductID", "RequirementRemark", "getRequirementRemark", "setRequirementRemark", "ResolvedBy", "getResolvedBy", "setResolvedBy", "ResolvedTime", "getResolvedTime", "setResolvedTime", "ResolvedUserName", "getResolvedUserName", "setResolvedUserName", "Solution", "getSolution", "setSolution", "Status", "getStatus", "setStatus", "Tag", "getTag", "setTag", "Title", "getTitle", "setTitle", "UpdateTime", "getUpdateTime", "setUpdateTime", "Companion", "module-biz-office_release"}, xi = 48)
public final class BugDetails extends com.dalvedor.android.base.http.Model implements java.io.Serializable {
    private int ProductID = -1;
    private int BugPUVersionID = -1;
    @org.jetbrains.annotations.NotNull
    private java.lang.String BugPUVersion = "";
    private int ModuleID = -1;
    @org.jetbrains.annotations.NotNull
    private java.lang.String Module = "";
    private int PRI = -1;
    private int AssignedTo = -1;
    @org.jetbrains.annotations.NotNull
    private java.lang.String AssignedUserName = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String Tag = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String CustomerEmail = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String Description = "";
    private int Creator = -1;
    private int ResolvedBy = -1;
    @org.jetbrains.annotations.NotNull
    private java.lang.String ResolvedUserName = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String ResolvedTime = "";
    private int ClosedBy = -1;
    @org.jetbrains.annotations.NotNull
    private java.lang.String ClosedUserName = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String ClosedTime = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String Solution = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String RequirementRemark = "";
    private int BugID = -1;
    @org.jetbrains.annotations.NotNull
    private java.lang.String Product = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String Title = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String CreatorName = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String CreateTime = "";
    @org.jetbrains.annotations.NotNull
    private java.lang.String UpdateTime = "";
    private int Status = -1;
    private boolean Closed;
    public static final int DEFAULT_VALUE = -1;
    public static final com.dalvedor.android.biz.office.requirementbug.bug.edit.model.BugDetails.Companion Companion = new com.dalvedor.android.biz.office.requirementbug.bug.edit.model.BugDetails.Companion();
    
    public final int getProductID() {
        return ProductID;
    }
    
    public final void setProductID(int productID) {
        ProductID = productID;
    }
    
    public final int getBugPUVersionID() {
        return BugPUVersionID;
    }
    
    public final void setBugPUVersionID(int bugPUVersionID) {
        BugPUVersionID = bugPUVersionID;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getBugPUVersion() {
        return BugPUVersion;
    }
    
    public final void setBugPUVersion(@org.jetbrains.annotations.NotNull
    java.lang.String bugPUVersion) {
        BugPUVersion = bugPUVersion;
    }
    
    public final int getModuleID() {
        return ModuleID;
    }
    
    public final void setModuleID(int moduleID) {
        ModuleID = moduleID;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getModule() {
        return Module;
    }
    
    public final void setModule(@org.jetbrains.annotations.NotNull
    java.lang.String module) {
        Module = module;
    }
    
    public final int getPRI() {
        return PRI;
    }
    
    public final void setPRI(int pri) {
        PRI = pri;
    }
    
    public final int getAssignedTo() {
        return AssignedTo;
    }
    
    public final void setAssignedTo(int assignedTo) {
        AssignedTo = assignedTo;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getAssignedUserName() {
        return AssignedUserName;
    }
    
    public final void setAssignedUserName(@org.jetbrains.annotations.NotNull
    java.lang.String assignedUserName) {
        AssignedUserName = assignedUserName;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getTag() {
        return Tag;
    }
    
    public final void setTag(@org.jetbrains.annotations.NotNull
    java.lang.String tag) {
        Tag = tag;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getCustomerEmail() {
        return CustomerEmail;
    }
    
    public final void setCustomerEmail(@org.jetbrains.annotations.NotNull
    java.lang.String customerEmail) {
        CustomerEmail = customerEmail;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getDescription() {
        return Description;
    }
    
    public final void setDescription(@org.jetbrains.annotations.NotNull
    java.lang.String description) {
        Description = description;
    }
    
    public final int getCreator() {
        return Creator;
    }
    
    public final void setCreator(int creator) {
        Creator = creator;
    }
    
    public final int getResolvedBy() {
        return ResolvedBy;
    }
    
    public final void setResolvedBy(int resolvedBy) {
        ResolvedBy = resolvedBy;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getResolvedUserName() {
        return ResolvedUserName;
    }
    
    public final void setResolvedUserName(@org.jetbrains.annotations.NotNull
    java.lang.String resolvedUserName) {
        ResolvedUserName = resolvedUserName;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getResolvedTime() {
        return ResolvedTime;
    }
    
    public final void setResolvedTime(@org.jetbrains.annotations.NotNull
    java.lang.String resolvedTime) {
        ResolvedTime = resolvedTime;
    }
    
    public final int getClosedBy() {
        return ClosedBy;
    }
    
    public final void setClosedBy(int closedBy) {
        ClosedBy = closedBy;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getClosedUserName() {
        return ClosedUserName;
    }
    
    public final void setClosedUserName(@org.jetbrains.annotations.NotNull
    java.lang.String closedUserName) {
        ClosedUserName = closedUserName;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getClosedTime() {
        return ClosedTime;
    }
    
    public final void setClosedTime(@org.jetbrains.annotations.NotNull
    java.lang.String closedTime) {
        ClosedTime = closedTime;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getSolution() {
        return Solution;
    }
    
    public final void setSolution(@org.jetbrains.annotations.NotNull
    java.lang.String solution) {
        Solution = solution;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getRequirementRemark() {
        return RequirementRemark;
    }
    
    public final void setRequirementRemark(@org.jetbrains.annotations.NotNull
    java.lang.String requirementRemark) {
        RequirementRemark = requirementRemark;
    }
    
    public final int getBugID() {
        return BugID;
    }
    
    public final void setBugID(int bugID) {
        BugID = bugID;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getProduct() {
        return Product;
    }
    
    public final void setProduct(@org.jetbrains.annotations.NotNull
    java.lang.String product) {
        Product = product;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getTitle() {
        return Title;
    }
    
    public final void setTitle(@org.jetbrains.annotations.NotNull
    java.lang.String title) {
        Title = title;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getCreatorName() {
        return CreatorName;
    }
    
    public final void setCreatorName(@org.jetbrains.annotations.NotNull
    java.lang.String creatorName) {
        CreatorName = creatorName;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getCreateTime() {
        return CreateTime;
    }
    
    public final void setCreateTime(@org.jetbrains.annotations.NotNull
    java.lang.String createTime) {
        CreateTime = createTime;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getUpdateTime() {
        return UpdateTime;
    }
    
    public final void setUpdateTime(@org.jetbrains.annotations.NotNull
    java.lang.String updateTime) {
        UpdateTime = updateTime;
    }
    
    public final int getStatus() {
        return Status;
    }
    
    public final void setStatus(int status) {
        Status = status;
    }
    
    public final boolean getClosed() {
        return Closed;
    }
    
    public final void setClosed(boolean closed) {
        Closed = closed;
    }
    
    public BugDetails() {
        super();
    }
    
    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/model/BugDetails$Companion;", "", "()V", "DEFAULT_VALUE", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
