package com.dalvedor.android.biz.today.attendance.clock;

import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rJ\f\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rJ\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u000e0\rJ\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u000e0\rR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", d2 = {"Lcom/dalvedor/android/biz/today/attendance/clock/ClockInData;", "", "()V", "STATUS_ABSENTEEISM", "", "STATUS_COMPANY_OFFICE", "STATUS_GO_OUT", "STATUS_HOME_OFFICE", "STATUS_ON_THE_WAY", "STATUS_REST", "STATUS_UNKNOWN", "STATUS_VACATION", "getClockStatusList", "", "Lcom/dalvedor/android/biz/widget/select/model/Options;", "getClockTypeList", "getLeaveTypeList", "getRestStatusList", "module-biz-today_release"}, xi = 48)
public final class ClockInData {
    public static final int STATUS_ABSENTEEISM = 0;
    public static final int STATUS_COMPANY_OFFICE = 1;
    public static final int STATUS_GO_OUT = 2;
    public static final int STATUS_HOME_OFFICE = 3;
    public static final int STATUS_ON_THE_WAY = 4;
    public static final int STATUS_REST = 5;
    public static final int STATUS_UNKNOWN = 6;
    public static final int STATUS_VACATION = 7;
    public static final ClockInData INSTANCE = new ClockInData();

    private ClockInData() {
    }

    public final List<Options> getClockStatusList() {
        List<Options> list = new ArrayList<>();
        list.add(new Options("\u4e0a\u73ed\u6253\u5361", 1, true));
        list.add(new Options("\u4e0b\u73ed\u6253\u5361", 2));
        return list;
    }

    public final List<Options> getClockTypeList() {
        List<Options> list = new ArrayList<>();
        list.add(new Options("\u516c\u53f8\u529e\u516c", 2, true));
        list.add(new Options("\u5728\u5bb6\u529e\u516c", 6));
        list.add(new Options("\u8def\u4e0a", 3));
        if (!PermissionCache.INSTANCE.isBusinessDepartment2()) {
            list.add(new Options("\u5916\u51fa", 1));
        }
        return list;
    }

    public final List<Options> getLeaveTypeList() {
        List<Options> list = new ArrayList<>();
        list.add(new Options("\u8c03\u4f11", 1));
        list.add(new Options("\u5e74\u5047", 2));
        list.add(new Options("\u4e8b\u5047", 3));
        list.add(new Options("\u75c5\u5047", 4));
        list.add(new Options("\u6cd5\u5b9a\u5047", 5));
        list.add(new Options("\u5a5a\u5047", 6));
        list.add(new Options("\u4ea7\u5047", 7));
        list.add(new Options("\u966a\u4ea7\u5047", 8));
        list.add(new Options("\u4e27\u5047", 9));
        list.add(new Options("\u4ea7\u68c0\u5047", 10));
        return list;
    }

    public final List<Options> getRestStatusList() {
        List<Options> list = new ArrayList<>();
        list.add(new Options("\u4f11\u5047", 5));
        list.add(new Options("\u4f11\u606f", 4));
        return list;
    }
}
