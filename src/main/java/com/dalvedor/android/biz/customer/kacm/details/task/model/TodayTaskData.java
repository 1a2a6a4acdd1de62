package com.dalvedor.android.biz.customer.kacm.details.task.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u000b\u0018\u00002\u00020\u0001:\u0001\u0010B\u001b\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007R \u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0011", d2 = {"Lcom/dalvedor/android/biz/customer/kacm/details/task/model/TodayTaskData;",
        "Lcom/dalvedor/android/base/http/Model;", "list", "",
        "Lcom/dalvedor/android/biz/customer/kacm/details/task/model/TodayTaskData$TodayTaskModel;", "totalCount", "",
        "(Ljava/util/List;I)V", "getList", "()Ljava/util/List;", "setList", "(Ljava/util/List;)V", "getTotalCount",
        "()I", "setTotalCount", "(I)V", "TodayTaskModel", "module-biz-customer_release"}, xi = 48)
public final class TodayTaskData extends Model {

    private List<TodayTaskModel> list;

    private int totalCount;

    public TodayTaskData(List<TodayTaskModel> list, int totalCount) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
        this.totalCount = totalCount;
    }

    public final List<TodayTaskModel> getList() {
        return this.list;
    }

    public final void setList(List<TodayTaskModel> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.list = list;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b*\u0018\u00002\u00020\u0001Bm\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0005\u0012\u0006\u0010\u0007\u001a\u00020\u0005\u0012\u0006\u0010\b\u001a\u00020\u0003\u0012\u0006\u0010\t\u001a\u00020\u0003\u0012\u0006\u0010\n\u001a\u00020\u0003\u0012\u0006\u0010\u000b\u001a\u00020\u0003\u0012\u0006\u0010\f\u001a\u00020\u0003\u0012\u0006\u0010\r\u001a\u00020\u0003\u0012\u0006\u0010\u000e\u001a\u00020\u0003\u0012\u0006\u0010\u000f\u001a\u00020\u0003\u0012\u0006\u0010\u0010\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0011R\u001a\u0010\u000f\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u001a\u0010\f\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0013\"\u0004\b\u0017\u0010\u0015R\u001a\u0010\t\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0013\"\u0004\b\u0019\u0010\u0015R\u001a\u0010\b\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u0013\"\u0004\b\u001b\u0010\u0015R\u001a\u0010\u0010\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0013\"\u0004\b\u001d\u0010\u0015R\u001a\u0010\u0007\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\u001e\"\u0004\b\u001f\u0010 R\u001a\u0010\u000b\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\u0013\"\u0004\b\"\u0010\u0015R\u001a\u0010\u000e\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\u0013\"\u0004\b$\u0010\u0015R\u001a\u0010\r\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0013\"\u0004\b&\u0010\u0015R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010\u001e\"\u0004\b(\u0010 R\u001a\u0010\n\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010\u0013\"\u0004\b*\u0010\u0015R\u001a\u0010\u0006\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010\u001e\"\u0004\b,\u0010 R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b-\u0010\u0013\"\u0004\b.\u0010\u0015\u00a8\u0006/", d2 = {"Lcom/dalvedor/android/biz/customer/kacm/details/task/model/TodayTaskData$TodayTaskModel;",
            "Lcom/dalvedor/android/base/http/Model;", "taskID", "", "priority", "", "status", "isTop", "contactPerson",
            "contactNumber", "remark", "pkCompany", "company", "planExecutorName", "planExecuteTime", "city",
            "district",
            "(Ljava/lang/String;IIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            "getCity", "()Ljava/lang/String;", "setCity", "(Ljava/lang/String;)V", "getCompany", "setCompany",
            "getContactNumber", "setContactNumber", "getContactPerson", "setContactPerson", "getDistrict",
            "setDistrict", "()I", "setTop", "(I)V", "getPkCompany", "setPkCompany", "getPlanExecuteTime",
            "setPlanExecuteTime", "getPlanExecutorName", "setPlanExecutorName", "getPriority", "setPriority",
            "getRemark", "setRemark", "getStatus", "setStatus", "getTaskID", "setTaskID", "module-biz-customer_release"}, xi = 48)
    public static final class TodayTaskModel extends Model {

        private String contactNumber;

        private String contactPerson;

        private String city;

        private String company;

        private String district;

        private int isTop;

        private String pkCompany;

        private String planExecuteTime;

        private String planExecutorName;

        private int priority;

        private String remark;

        private int status;

        private String taskID;

        public TodayTaskModel(String taskID, int priority, int status, int isTop, String contactPerson, String contactNumber, String remark, String pkCompany, String company, String planExecutorName, String planExecuteTime, String city, String district) {
            Intrinsics.checkNotNullParameter(taskID, "taskID");
            Intrinsics.checkNotNullParameter(contactPerson, "contactPerson");
            Intrinsics.checkNotNullParameter(contactNumber, "contactNumber");
            Intrinsics.checkNotNullParameter(remark, "remark");
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
            Intrinsics.checkNotNullParameter(company, "company");
            Intrinsics.checkNotNullParameter(planExecutorName, "planExecutorName");
            Intrinsics.checkNotNullParameter(planExecuteTime, "planExecuteTime");
            Intrinsics.checkNotNullParameter(city, "city");
            Intrinsics.checkNotNullParameter(district, "district");
            this.taskID = taskID;
            this.priority = priority;
            this.status = status;
            this.isTop = isTop;
            this.contactPerson = contactPerson;
            this.contactNumber = contactNumber;
            this.remark = remark;
            this.pkCompany = pkCompany;
            this.company = company;
            this.planExecutorName = planExecutorName;
            this.planExecuteTime = planExecuteTime;
            this.city = city;
            this.district = district;
        }

        public final String getTaskID() {
            return this.taskID;
        }

        public final void setTaskID(String taskID) {
            Intrinsics.checkNotNullParameter(taskID, "<set-?>");
            this.taskID = taskID;
        }

        public final int getPriority() {
            return this.priority;
        }

        public final void setPriority(int priority) {
            this.priority = priority;
        }

        public final int getStatus() {
            return this.status;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final int isTop() {
            return this.isTop;
        }

        public final void setTop(int isTop) {
            this.isTop = isTop;
        }

        public final String getContactPerson() {
            return this.contactPerson;
        }

        public final void setContactPerson(String contactPerson) {
            Intrinsics.checkNotNullParameter(contactPerson, "<set-?>");
            this.contactPerson = contactPerson;
        }

        public final String getContactNumber() {
            return this.contactNumber;
        }

        public final void setContactNumber(String contactNumber) {
            Intrinsics.checkNotNullParameter(contactNumber, "<set-?>");
            this.contactNumber = contactNumber;
        }

        public final String getRemark() {
            return this.remark;
        }

        public final void setRemark(String remark) {
            Intrinsics.checkNotNullParameter(remark, "<set-?>");
            this.remark = remark;
        }

        public final String getPkCompany() {
            return this.pkCompany;
        }

        public final void setPkCompany(String pkCompany) {
            Intrinsics.checkNotNullParameter(pkCompany, "<set-?>");
            this.pkCompany = pkCompany;
        }

        public final String getCompany() {
            return this.company;
        }

        public final void setCompany(String company) {
            Intrinsics.checkNotNullParameter(company, "<set-?>");
            this.company = company;
        }

        public final String getPlanExecutorName() {
            return this.planExecutorName;
        }

        public final void setPlanExecutorName(String planExecutorName) {
            Intrinsics.checkNotNullParameter(planExecutorName, "<set-?>");
            this.planExecutorName = planExecutorName;
        }

        public final String getPlanExecuteTime() {
            return this.planExecuteTime;
        }

        public final void setPlanExecuteTime(String planExecuteTime) {
            Intrinsics.checkNotNullParameter(planExecuteTime, "<set-?>");
            this.planExecuteTime = planExecuteTime;
        }

        public final String getCity() {
            return this.city;
        }

        public final void setCity(String city) {
            Intrinsics.checkNotNullParameter(city, "<set-?>");
            this.city = city;
        }

        public final String getDistrict() {
            return this.district;
        }

        public final void setDistrict(String district) {
            Intrinsics.checkNotNullParameter(district, "<set-?>");
            this.district = district;
        }
    }
}
