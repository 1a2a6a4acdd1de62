/*
 * Mutable data holders for registration records. The outer object carries a record list and a
 * total count. Each nested record carries the company, city, applicant, assigned user, status and
 * progress fields that the list adapter reads when it binds a row. Constructors and setters store
 * values as given, with no checks, so callers share the same list objects.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.list.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterStatus;
import com.dalvedor.android.biz.office.specialtask.thiz.view.progress.ISpecialTaskProgress;

import java.util.List;

public final class SmallProgramRegister extends Model {
    private List<SmallProgramRegisterModel> list;
    /**
     * Set separately from the list, with nothing tying it to the list's size.
     */
    private int totalCount;

    /**
     * Both arguments are stored unchecked; a null list makes getList return null.
     */
    public SmallProgramRegister(List<SmallProgramRegisterModel> list, int totalCount) {
        super();
        this.list = list;
        this.totalCount = totalCount;
    }

    public final List<SmallProgramRegisterModel> getList() {
        return this.list;
    }

    public final void setList(List<SmallProgramRegisterModel> list) {
        this.list = list;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Holds one registration row. isShowProgress decides whether the adapter shows the progress
     * view, and registerProgressList supplies that view's data.
     */
    public static final class SmallProgramRegisterModel extends Model {
        private int companyXCXRegistrationDataID;
        private String pkCompany;
        private String company;
        private String city;
        private String applyUserName;
        private String applyTime;
        private int dalvedorUserID;
        /**
         * Only this name is shown as the executor; the numeric id beside it is not displayed by
         * the adapter.
         */
        private String dalvedorUserName;
        private String lastTrackUserName;
        /**
         * Mapped to display text through SmallProgramRegisterProgressUtils when the row is bound.
         */
        private SmallProgramRegisterStatus registrationStatus;
        /**
         * The wildcard lets a list of any ISpecialTaskProgress subtype be stored here, and the
         * getter casts it back to the base element type.
         */
        private List<? extends ISpecialTaskProgress> registerProgressList;
        private boolean isShowProgress;

        /**
         * Takes all twelve fields in declaration order. A null string, status or list passes
         * straight through to the adapter's bind step.
         */
        public SmallProgramRegisterModel(int companyXCXRegistrationDataID, String pkCompany, String company, String city, String applyUserName, String applyTime, int dalvedorUserID, String dalvedorUserName, String lastTrackUserName, SmallProgramRegisterStatus registrationStatus, List<? extends ISpecialTaskProgress> registerProgressList, boolean isShowProgress) {
            super();
            this.companyXCXRegistrationDataID = companyXCXRegistrationDataID;
            this.pkCompany = pkCompany;
            this.company = company;
            this.city = city;
            this.applyUserName = applyUserName;
            this.applyTime = applyTime;
            this.dalvedorUserID = dalvedorUserID;
            this.dalvedorUserName = dalvedorUserName;
            this.lastTrackUserName = lastTrackUserName;
            this.registrationStatus = registrationStatus;
            this.registerProgressList = registerProgressList;
            this.isShowProgress = isShowProgress;
        }

        public final int getCompanyXCXRegistrationDataID() {
            return this.companyXCXRegistrationDataID;
        }

        public final void setCompanyXCXRegistrationDataID(int companyXCXRegistrationDataID) {
            this.companyXCXRegistrationDataID = companyXCXRegistrationDataID;
        }

        public final String getPkCompany() {
            return this.pkCompany;
        }

        public final void setPkCompany(String pkCompany) {
            this.pkCompany = pkCompany;
        }

        public final String getCompany() {
            return this.company;
        }

        public final void setCompany(String company) {
            this.company = company;
        }

        public final String getCity() {
            return this.city;
        }

        public final void setCity(String city) {
            this.city = city;
        }

        public final String getApplyUserName() {
            return this.applyUserName;
        }

        public final void setApplyUserName(String applyUserName) {
            this.applyUserName = applyUserName;
        }

        public final String getApplyTime() {
            return this.applyTime;
        }

        public final void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public final int getDalvedorUserID() {
            return this.dalvedorUserID;
        }

        public final void setDalvedorUserID(int dalvedorUserID) {
            this.dalvedorUserID = dalvedorUserID;
        }

        public final String getDalvedorUserName() {
            return this.dalvedorUserName;
        }

        public final void setDalvedorUserName(String dalvedorUserName) {
            this.dalvedorUserName = dalvedorUserName;
        }

        public final String getLastTrackUserName() {
            return this.lastTrackUserName;
        }

        public final void setLastTrackUserName(String lastTrackUserName) {
            this.lastTrackUserName = lastTrackUserName;
        }

        public final SmallProgramRegisterStatus getRegistrationStatus() {
            return this.registrationStatus;
        }

        public final void setRegistrationStatus(SmallProgramRegisterStatus smallProgramRegisterStatus) {
            this.registrationStatus = smallProgramRegisterStatus;
        }

        /**
         * Callers should only read from the returned list. It may really be a list of a narrower
         * subtype, and the cast does not change that at runtime.
         */
        public final List<ISpecialTaskProgress> getRegisterProgressList() {
            return (List<ISpecialTaskProgress>) this.registerProgressList;
        }

        public final void setRegisterProgressList(List<? extends ISpecialTaskProgress> list) {
            this.registerProgressList = list;
        }

        public final boolean isShowProgress() {
            return this.isShowProgress;
        }

        /**
         * The adapter reads this flag only when it binds a row, so a change appears only once that
         * row is rebound.
         */
        public final void setShowProgress(boolean isShowProgress) {
            this.isShowProgress = isShowProgress;
        }
    }
}
