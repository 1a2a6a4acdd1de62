/*
 * Holds the data of one requirement as a flat bean, together with two nested element types for the
 * participant list and the parent requirement's creator list. Every int field starts at -1, the
 * same value as DEFAULT_VALUE, and every String field starts at "", so a field no setter has
 * touched can still be recognised. The two list fields have no initializer and stay null until
 * their setters run. The outer class and both nested classes implement Serializable, so the whole
 * object graph, lists included, can be serialized together.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit.model;

import androidx.annotation.NonNull;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 需求详情
 */
public final class RequirementDetails extends Model implements Serializable {

    /**
     * The -1 start value here and in the other int fields equals DEFAULT_VALUE. Comparing a
     * getter's result with that constant tells whether the ID or code was ever assigned; for
     * example, getProductID() == DEFAULT_VALUE holds on a fresh instance.
     */
    private int ProductID = -1;
    private int ModuleID = -1;
    private String ModuleName = "";
    //移交人id
    private int DalvedorUserID = -1;
    //移交人姓名
    private String DalvedorUserName = "";
    //来源
    private int Source = -1;
    //优先级
    private int PRI = -1;
    //分类
    private int Classify = -1;
    //需求描述
    private String Description = "";
    private String Solution = "";
    //参与人
    private List<RequirementUsersModel> RequirementUsers;
    //父需求
    private int AssociateRequirementID = -1;

    //父需求提者
    private List<RequirementCreatorModel> AssociateRequirementCreators;

    //需求单id
    private int RequirementID = -1;

    //产品名称
    private String Product = "";
    //需求标题
    private String Title = "";
    /**
     * Unlike the neighbouring fields it has no descriptive comment; it defaults to -1 like the
     * other int fields.
     */
    private int Creator = -1;
    //提出人
    private String CreatorName = "";
    //提出时间
    private String UpdateTime = "";
    //状态
    private int Status = -1;
    //重复需求id
    private int RepeatRequirementID = -1;


    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public int getModuleID() {
        return ModuleID;
    }

    public void setModuleID(int moduleID) {
        ModuleID = moduleID;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(@NonNull String moduleName) {
        ModuleName = moduleName;
    }

    public int getDalvedorUserID() {
        return DalvedorUserID;
    }

    public void setDalvedorUserID(int dalvedorUserID) {
        DalvedorUserID = dalvedorUserID;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public void setDalvedorUserName(@NonNull String dalvedorUserName) {
        DalvedorUserName = dalvedorUserName;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int source) {
        Source = source;
    }

    public int getPRI() {
        return PRI;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the assignment would write
     * the parameter to itself and leave the field unchanged.
     */
    public void setPRI(int PRI) {
        this.PRI = PRI;
    }

    public int getClassify() {
        return Classify;
    }

    public void setClassify(int classify) {
        Classify = classify;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(@NonNull String description) {
        Description = description;
    }

    public String getSolution() {
        return Solution;
    }

    public void setSolution(@NonNull String solution) {
        Solution = solution;
    }

    /**
     * Returns null until setRequirementUsers is called, because the field has no initializer. The
     * list is returned by reference, so adding to or removing from it changes this object's
     * participants.
     */
    public List<RequirementUsersModel> getRequirementUsers() {
        return RequirementUsers;
    }

    /**
     * Stores the caller's list object itself, with no copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setRequirementUsers(List<RequirementUsersModel> requirementUsers) {
        RequirementUsers = requirementUsers;
    }

    public int getAssociateRequirementID() {
        return AssociateRequirementID;
    }

    public void setAssociateRequirementID(int associateRequirementID) {
        AssociateRequirementID = associateRequirementID;
    }

    /**
     * Returns null until set, like getRequirementUsers, and hands back the stored list itself
     * rather than a copy.
     */
    public List<RequirementCreatorModel> getAssociateRequirementCreators() {
        return AssociateRequirementCreators;
    }

    public void setAssociateRequirementCreators(List<RequirementCreatorModel> associateRequirementCreators) {
        AssociateRequirementCreators = associateRequirementCreators;
    }

    public int getRequirementID() {
        return RequirementID;
    }

    public void setRequirementID(int requirementID) {
        RequirementID = requirementID;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(@NonNull String product) {
        Product = product;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(@NonNull String title) {
        Title = title;
    }

    public int getCreator() {
        return Creator;
    }

    public void setCreator(int creator) {
        Creator = creator;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(@NonNull String creatorName) {
        CreatorName = creatorName;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(@NonNull String updateTime) {
        UpdateTime = updateTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getRepeatRequirementID() {
        return RepeatRequirementID;
    }

    public void setRepeatRequirementID(int repeatRequirementID) {
        RepeatRequirementID = repeatRequirementID;
    }

    /**
     * 关联需求提出人
     */
    public static final class RequirementCreatorModel extends Model implements Serializable {
        /**
         * The only declared constructor takes both values, so there is no no-arg constructor. This
         * class must be Serializable because the outer object holds a list of these. A non-empty
         * list of a non-serializable type would make serializing the outer object fail.
         */
        private int DalvedorUserID;

        private String DalvedorUserName;

        public RequirementCreatorModel(int dalvedorUserID, @NonNull String dalvedorUserName) {
            DalvedorUserID = dalvedorUserID;
            DalvedorUserName = dalvedorUserName;
        }

        public int getDalvedorUserID() {
            return DalvedorUserID;
        }

        public void setDalvedorUserID(int dalvedorUserID) {
            DalvedorUserID = dalvedorUserID;
        }

        public String getDalvedorUserName() {
            return DalvedorUserName;
        }

        public void setDalvedorUserName(@NonNull String dalvedorUserName) {
            DalvedorUserName = dalvedorUserName;
        }
    }


    /**
     * 参与人
     */
    public static final class RequirementUsersModel extends Model implements Serializable {
        /**
         * None of these fields has an initializer; the five-argument constructor below is the only
         * one, so every instance gets all five values at creation.
         */
        private String PKUser;

        private String UserName;
        private String Cellphone;
        private int UserType;
        private String DalvedorUserName;

        public RequirementUsersModel(@NonNull String PKUser, @NonNull String userName, @NonNull String cellphone, int userType, @NonNull String dalvedorUserName) {
            // this. is needed because the parameter PKUser has the same name as the field.
            this.PKUser = PKUser;
            UserName = userName;
            Cellphone = cellphone;
            UserType = userType;
            DalvedorUserName = dalvedorUserName;
        }

        public String getPKUser() {
            return PKUser;
        }

        /**
         * Same shadowing as in the constructor, so this. is again required for the assignment to
         * reach the field.
         */
        public void setPKUser(@NonNull String PKUser) {
            this.PKUser = PKUser;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(@NonNull String userName) {
            UserName = userName;
        }

        public String getCellphone() {
            return Cellphone;
        }

        public void setCellphone(@NonNull String cellphone) {
            Cellphone = cellphone;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int userType) {
            UserType = userType;
        }

        public String getDalvedorUserName() {
            return DalvedorUserName;
        }

        public void setDalvedorUserName(@NonNull String dalvedorUserName) {
            DalvedorUserName = dalvedorUserName;
        }
    }


    /**
     * Matches the -1 initializer of each int field of the outer class. It does not apply to the
     * nested classes, whose int fields are set only through their constructors and setters.
     */
    public static final int DEFAULT_VALUE = -1;


}
