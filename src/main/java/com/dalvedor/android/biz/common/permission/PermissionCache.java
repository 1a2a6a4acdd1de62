package com.dalvedor.android.biz.common.permission;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.JsonUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\t\n\u0002\u0010\u000e\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0005\u001a\u00020\u0006J\u0006\u0010\u0007\u001a\u00020\bJ\b\u0010\t\u001a\u00020\u0004H\u0002J\u0006\u0010\n\u001a\u00020\u000bJ\u0006\u0010\f\u001a\u00020\u000bJ\u0006\u0010\r\u001a\u00020\u000bJ\u0006\u0010\u000e\u001a\u00020\u000bJ\u0006\u0010\u000f\u001a\u00020\u000bJ\u0006\u0010\u0010\u001a\u00020\u000bJ\u0006\u0010\u0011\u001a\u00020\u000bJ\u0006\u0010\u0012\u001a\u00020\u000bJ\u0006\u0010\u0013\u001a\u00020\u000bJ\b\u0010\u0014\u001a\u00020\u0015H\u0016J\u0017\u0010\u0016\u001a\u00020\b2\b\u0010\u0017\u001a\u0004\u0018\u00010\u0004H\0\u00a2\u0006\u0002\b\u0018R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019", d2 = {"Lcom/dalvedor/android/biz/common/permission/DalvedorPermissionCache;", "", "()V", "permissionCache", "Lcom/dalvedor/android/biz/common/permission/DalvedorPermission;", "businessType", "", "clear", "", "get", "isBusinessDepartment", "", "isDalvedorManage", "isHR", "isKADepartment", "isMarketDepartment", "isMicroStationDepartment", "isSyncClientAndUploadCallLog", "isTelesalesDepartment", "isTestTeam", "toString", "", "update", "dalvedorPermission", "update$module_base_release", "module-base_release"}, xi = 48)
public final class PermissionCache {
    private static DalvedorPermission permissionCache;
    public static final PermissionCache INSTANCE = new PermissionCache();

    private PermissionCache() {
    }

    // Returns the cached permission, reloading it from the stored JSON when no organization is set yet
    private final DalvedorPermission getPermission() {
        DalvedorPermission dalvedorPermission = permissionCache;
        if (dalvedorPermission != null) {
            Intrinsics.checkNotNull(dalvedorPermission);
            if (dalvedorPermission.getOrganizationID() != 0) {
                DalvedorPermission dalvedorPermission2 = permissionCache;
                Intrinsics.checkNotNull(dalvedorPermission2);
                return dalvedorPermission2;
            }
        }
        DalvedorPermission dalvedorPermission3;
        String json = AppSettings.getDalvedorPermission();
        if (!TextUtils.isEmpty(json)) {
            dalvedorPermission3 = JsonUtils.fromJson3(json, DalvedorPermission.class);
        } else {
            dalvedorPermission3 = new DalvedorPermission();
        }
        permissionCache = dalvedorPermission3;
        Intrinsics.checkNotNullExpressionValue(dalvedorPermission3, "dalvedorPermission");
        return dalvedorPermission3;
    }

    public final void update(DalvedorPermission dalvedorPermission) {
        if (dalvedorPermission == null) {
            return;
        }
        String json = JsonUtils.toJson3(dalvedorPermission);
        Intrinsics.checkNotNullExpressionValue(json, "json");
        AppSettings.setDalvedorPermission(json);
        permissionCache = dalvedorPermission;
    }

    public final void clear() {
        AppSettings.setDalvedorPermission("");
        permissionCache = null;
    }

    public final boolean isMarketDepartment2() {
        DalvedorPermission permission = getPermission();
        return permission.isMarketDepartment();
    }

    public final boolean isTelesalesDepartment2() {
        DalvedorPermission permission = getPermission();
        return permission.isTelesalesDepartment();
    }

    public final boolean isMicroStationDepartment() {
        DalvedorPermission permission = getPermission();
        return permission.isMicroStationDepartment();
    }

    public final boolean isSyncClientAndUploadCallLog() {
        DalvedorPermission permission = getPermission();
        return permission.isSyncClientAndUploadCallLog();
    }

    public final boolean isHR2() {
        DalvedorPermission permission = getPermission();
        return permission.isHR();
    }

    public final boolean isBusinessDepartment2() {
        DalvedorPermission permission = getPermission();
        return permission.isBusinessDepartment();
    }

    public final boolean isTestTeam2() {
        DalvedorPermission permission = getPermission();
        return permission.isTestTeam();
    }

    public final boolean isKADepartment2() {
        DalvedorPermission permission = getPermission();
        return permission.isKADepartment();
    }

    public final int getBusinessType2() {
        DalvedorPermission permission = getPermission();
        return permission.getBusinessType();
    }

    public final boolean isManager2() {
        DalvedorPermission permission = getPermission();
        return permission.isDalvedorManage();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DalvedorUserID：");
        sb.append(UserCache.getUser(BizApplication.Companion.getContext()).getDalvedorUserID());
        sb.append('\n');
        sb.append("DalvedorUserOrganizationID：");
        sb.append(AppSettings.getDalvedorUserOrganizationId());
        sb.append('\n');
        sb.append("DalvedorOrganizationID：");
        sb.append(AppSettings.getOrganizationId());
        sb.append('\n');
        sb.append('\n');
        sb.append("是否同步客户信息，上传通话记录，录音：");
        sb.append(isSyncClientAndUploadCallLog());
        sb.append('\n');
        sb.append("是否业务部门：");
        sb.append(isBusinessDepartment2());
        sb.append('\n');
        sb.append("是否管理人员：");
        sb.append(isManager2());
        sb.append('\n');
        sb.append("是否审批权限：");
        sb.append(UserCache.getUser(BizApplication.Companion.getContext()).getHaveApprovePermission());
        sb.append('\n');
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "sb.toString()");
        return sb2;
    }
}
