/*
 * Supplies the data behind the Mine tab. getItemData builds a fresh item list whose entries depend
 * on the department flag, and the function-introduction entry gets a badge count from a version
 * record cached as JSON. A separate cold Observable resolves the current organization's
 * "department - team - role" label from the cached role list, or fails with an ApiException.
 */
package com.dalvedor.android.biz.mine.mine;

import android.text.TextUtils;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.role.RoleHelper;
import com.dalvedor.android.biz.business.role.model.RoleSwitch;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.account.activity.ReceiptAccountActivity;
import com.dalvedor.android.biz.mine.address.activity.CompanyAddressActivity;
import com.dalvedor.android.biz.mine.cache.VersionCache;
import com.dalvedor.android.biz.mine.mine.model.MineItem;
import com.dalvedor.android.biz.mine.qrcode.activity.CommonQRCodeActivity;
import com.dalvedor.android.biz.mine.recording.activity.TrainingCompanyRecordActivity;
import com.dalvedor.android.biz.mine.setting.SettingActivity;
import com.dalvedor.android.biz.mine.version.FunctionIntroducedActivity;
import com.dalvedor.android.biz.mine.version.VersionInfoActivity;
import com.dalvedor.android.biz.mine.version.model.VersionRecord;
import com.dalvedor.android.biz.common.permission.PermissionCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MineItemData {
    public static final MineItemData INSTANCE = new MineItemData();

    private MineItemData() {
    }

    /**
     * For a business-department user the list has six entries: QR code, store recording, receipt
     * account, company address, version info and function introduction. For anyone else it has
     * four: company address, version info, function introduction and settings.
     */
    public final List<MineItem> getItemData() {
        boolean isBusinessDepartment = PermissionCache.INSTANCE.isBusinessDepartment2();
        List<MineItem> arrayList = new ArrayList<>();
        if (isBusinessDepartment) {
            arrayList.add(new MineItem(MineItemID.COMMONLY_USED_QR_CODE, "常用二维码", R.drawable.biz_mine_ic_commonly_used_qr_code, CommonQRCodeActivity.class, 0));
        }
        if (isBusinessDepartment) {
            arrayList.add(new MineItem(MineItemID.STORE_RECORDING, "到店录音", R.drawable.biz_mine_ic_store_recording, TrainingCompanyRecordActivity.class, 0));
            arrayList.add(new MineItem(MineItemID.MINE_ACCOUNT, "收款账户", R.drawable.biz_mine_ic_mine_receipt_account, ReceiptAccountActivity.class, 0));
        }
        arrayList.add(new MineItem(MineItemID.COMPANY_ADDRESS, "公司地址", R.drawable.biz_mine_ic_company_address, CompanyAddressActivity.class, 0));
        arrayList.add(new MineItem(MineItemID.VERSION_INFO, "版本信息", R.drawable.biz_mine_ic_version_info, VersionInfoActivity.class, 0));
        arrayList.add(new MineItem(MineItemID.FUNCTION_INTRODUCED, "功能介绍", R.drawable.biz_mine_ic_function_introduced, FunctionIntroducedActivity.class, getVersionTipsCount()));
        if (!isBusinessDepartment) {
            arrayList.add(new MineItem(MineItemID.SETTING, "设置", R.drawable.biz_mine_ic_setting, SettingActivity.class, 0));
        }
        return arrayList;
    }


    /**
     * Returns 1 to show the badge and 0 to hide it. On the first run, when no record is cached, it
     * saves the current version marked unread and returns 1. After that it returns 1 if the stored
     * version name differs from the running one or the record is unread. Example: a stored name of
     * "2.0" marked read, with "2.1" running, gives 1. A parse failure is printed and gives 0. A
     * version mismatch does not rewrite the record here.
     */
    private final int getVersionTipsCount() {
        String versionName = AppUtils.getVersionName(BizApplication.Companion.getContext());
        String currentVersionInfoJson = VersionCache.INSTANCE.getVersionRecordJson();
        if (TextUtils.isEmpty(currentVersionInfoJson)) {
            // A null version name is replaced before saving, so the stored record always holds a
            // non-null name.
            VersionRecord versionRecord = new VersionRecord(versionName == null ? "" : versionName, false);
            VersionCache.INSTANCE.saveVersionRecordJson(JsonUtils.toJson3(versionRecord));
            return 1;
        }

        try {
            VersionRecord versionRecord = JsonUtils.fromJson3(currentVersionInfoJson, VersionRecord.class);
            return !TextUtils.equals(versionRecord.getVersionName(), versionName) || !versionRecord.isReadNewFunction()
                    ? 1 : 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final Observable<String> getDepartmentRoleNameObservable() {
        // Observable.create is lazy, so the role lookup runs again on each subscription and in the
        // subscriber's thread context.
        Observable<String> create = Observable.create(MineItemData::emitDepartmentRoleName);
        return create;
    }

    /**
     * Uses the first role whose organization ID equals the current one. Each subscriber gets
     * either that label followed by completion, or an error. The trailing onComplete after an
     * onError is ignored, because the emitter is already terminated.
     */
    private static final void emitDepartmentRoleName(ObservableEmitter<String> it) {
        int organizationId = AppSettings.getOrganizationId();
        List<RoleSwitch> roleList = RoleHelper.INSTANCE.getRoleList();
        if (!roleList.isEmpty()) {
            String departmentRoleName = "";
            Iterator<RoleSwitch> iter = roleList.iterator();
            while (true) {
                if (!iter.hasNext()) {
                    break;
                }
                RoleSwitch item = iter.next();
                if (item.getOrganizationID() == organizationId) {
                    // Produces a label such as "Sales - East - Manager"; the copyOf call only
                    // copies the three-element argument array.
                    departmentRoleName = String.format("%s - %s - %s", Arrays.copyOf(new Object[]{item.getDepartmentName(), item.getTeamName(), item.getRoleName()}, 3));
                    break;
                }
            }
            // The name stays empty only when no role matched, which is reported as the same
            // failure as an empty role list.
            if (!TextUtils.isEmpty(departmentRoleName)) {
                it.onNext(departmentRoleName);
            } else {
                it.onError(new ApiException("获取团队失败"));
            }
        } else {
            it.onError(new ApiException("获取团队失败"));
        }
        it.onComplete();
    }

}
