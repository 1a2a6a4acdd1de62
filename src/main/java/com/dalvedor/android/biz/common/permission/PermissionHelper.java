package com.dalvedor.android.biz.common.permission;

import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.organization.OrganizationCorrespondenceCache;
import com.dalvedor.android.biz.common.organization.OrganizationConfig;
import com.dalvedor.android.biz.common.organization.model.OrganizationCorrespondence;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.model.DalvedorOrganization;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0006\u0010\u0007\u001a\u00020\u0004J\u0010\u0010\b\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\t\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\n\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\u000b\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/common/permission/DalvedorPermissionHelper;", "", "()V", "getBusinessType", "", "dalvedorPermission", "Lcom/dalvedor/android/biz/common/permission/DalvedorPermission;", "init", "isBusinessDepartment", "isDepartment", "isDalvedorManage", "isSyncClientAndUploadCallLog", "module-base_release"}, xi = 48)
public final class PermissionHelper {
    public static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    public final void init() {
        DalvedorPermission dalvedorPermission = new DalvedorPermission();
        dalvedorPermission.setOrganizationID(AppSettings.getOrganizationId());
        isDepartment(dalvedorPermission);
        isSyncClientAndUploadCallLog(dalvedorPermission);
        isBusinessDepartment(dalvedorPermission);
        getBusinessType(dalvedorPermission);
        isDalvedorManage(dalvedorPermission);
        PermissionCache.INSTANCE.update(dalvedorPermission);
    }

    private final void isDepartment(DalvedorPermission dalvedorPermission) {
        boolean matched;
        dalvedorPermission.setMarketDepartment(false);
        dalvedorPermission.setTelesalesDepartment(false);
        dalvedorPermission.setMicroStationDepartment(false);
        dalvedorPermission.setHR(false);
        dalvedorPermission.setTestTeam(false);
        dalvedorPermission.setKADepartment(false);
        for (OrganizationCorrespondence organizationCorrespondence : OrganizationCorrespondenceCache.INSTANCE.getCorrespondences()) {
            if (organizationCorrespondence.getCurOrganizationID() == dalvedorPermission.getOrganizationID()) {
                int organizationID = organizationCorrespondence.getOrganizationID();
                if (organizationID == OrganizationConfig.INSTANCE.getMarketDepartmentID()) {
                    dalvedorPermission.setMarketDepartment(true);
                    matched = true;
                } else {
                    matched = false;
                }
                if (!matched) {
                    if (organizationID == OrganizationConfig.INSTANCE.getTelesalesDepartmentID()) {
                        dalvedorPermission.setTelesalesDepartment(true);
                        matched = true;
                    } else {
                        matched = false;
                    }
                }
                if (!matched) {
                    if (organizationID == OrganizationConfig.INSTANCE.getMicroStationDepartmentID()) {
                        dalvedorPermission.setMicroStationDepartment(true);
                        matched = true;
                    } else {
                        matched = false;
                    }
                }
                if (!matched) {
                    if (organizationID == OrganizationConfig.INSTANCE.getHRDepartmentID()) {
                        dalvedorPermission.setHR(true);
                        matched = true;
                    } else {
                        matched = false;
                    }
                }
                if (!matched) {
                    if (organizationID == OrganizationConfig.INSTANCE.getTestTeamID()) {
                        dalvedorPermission.setTestTeam(true);
                        matched = true;
                    } else {
                        matched = false;
                    }
                }
                if (!matched) {
                    if (organizationID == OrganizationConfig.INSTANCE.getKADepartmentID()) {
                        dalvedorPermission.setKADepartment(true);
                    }
                }
            }
        }
    }

    private final void isSyncClientAndUploadCallLog(DalvedorPermission dalvedorPermission) {
        boolean matched;
        Iterator it = OrganizationCorrespondenceCache.INSTANCE.getCorrespondences().iterator();
        while (true) {
            if (!it.hasNext()) {
                matched = false;
                break;
            }
            OrganizationCorrespondence organizationCorrespondence = (OrganizationCorrespondence) it.next();
            if (organizationCorrespondence.getCurOrganizationID() == dalvedorPermission.getOrganizationID()) {
                int organizationID = organizationCorrespondence.getOrganizationID();
                if (organizationID == OrganizationConfig.INSTANCE.getMarketDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getTelesalesDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getKADepartmentID() || organizationID == OrganizationConfig.INSTANCE.getFirstBusinessDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getMicroStationDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getFirstSyncDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getSecondSyncDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getThirdSyncDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getFourthSyncDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getFifthSyncDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getSecondBusinessDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getThirdBusinessDepartmentID()) {
                    matched = true;
                    break;
                }
            }
        }
        dalvedorPermission.setSyncClientAndUploadCallLog(matched);
    }

    private final void isBusinessDepartment(DalvedorPermission dalvedorPermission) {
        boolean matched;
        Iterator it = OrganizationCorrespondenceCache.INSTANCE.getCorrespondences().iterator();
        while (true) {
            if (!it.hasNext()) {
                matched = false;
                break;
            }
            OrganizationCorrespondence organizationCorrespondence = (OrganizationCorrespondence) it.next();
            if (organizationCorrespondence.getCurOrganizationID() == dalvedorPermission.getOrganizationID()) {
                int organizationID = organizationCorrespondence.getOrganizationID();
                if (organizationID == OrganizationConfig.INSTANCE.getMarketDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getTelesalesDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getKADepartmentID() || organizationID == OrganizationConfig.INSTANCE.getFirstBusinessDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getSecondBusinessDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getMicroStationDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getThirdBusinessDepartmentID()) {
                    matched = true;
                    break;
                }
            }
        }
        dalvedorPermission.setBusinessDepartment(matched);
    }

    // Manager if the user manages or vice-manages an active, undeleted organization up to level 2
    private final void isDalvedorManage(DalvedorPermission dalvedorPermission) {
        int userID = UserCache.getUserID(BizApplication.Companion.getContext());
        List<DalvedorOrganization> list = DaoManager.getInstance().getDaoSession().getDalvedorOrganizationDao().queryBuilder().whereOr(DalvedorOrganizationDao.Properties.ManageDalvedorUserID.eq(Integer.valueOf(userID)), DalvedorOrganizationDao.Properties.ViceManageDalvedorUserID.eq(Integer.valueOf(userID)), new WhereCondition[0]).where(DalvedorOrganizationDao.Properties.OrganizationLevel.le(Integer.valueOf(2)), DalvedorOrganizationDao.Properties.Status.eq(Integer.valueOf(1)), DalvedorOrganizationDao.Properties.IsDeleted.eq(Integer.valueOf(0))).orderAsc(DalvedorOrganizationDao.Properties.OrganizationLevel).list();
        Intrinsics.checkNotNullExpressionValue(list, "list");
        dalvedorPermission.setDalvedorManage(!list.isEmpty());
    }

    private final void getBusinessType(DalvedorPermission dalvedorPermission) {
        boolean matched;
        Iterator it = OrganizationCorrespondenceCache.INSTANCE.getCorrespondences().iterator();
        while (true) {
            if (!it.hasNext()) {
                matched = false;
                break;
            }
            OrganizationCorrespondence organizationCorrespondence = (OrganizationCorrespondence) it.next();
            if (organizationCorrespondence.getCurOrganizationID() == dalvedorPermission.getOrganizationID()) {
                int organizationID = organizationCorrespondence.getOrganizationID();
                if (organizationID == OrganizationConfig.INSTANCE.getMarketDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getKADepartmentID()) {
                    dalvedorPermission.setBusinessType(1);
                    matched = true;
                } else {
                    matched = false;
                }
                if (!matched) {
                    if (organizationID == OrganizationConfig.INSTANCE.getTelesalesDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getFirstBusinessDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getSecondBusinessDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getMicroStationDepartmentID() || organizationID == OrganizationConfig.INSTANCE.getThirdBusinessDepartmentID()) {
                        dalvedorPermission.setBusinessType(2);
                        matched = true;
                    } else {
                        matched = false;
                    }
                }
                if (matched) {
                    return;
                }
            }
        }
        dalvedorPermission.setBusinessType(-1);
    }
}
