package com.dalvedor.android.biz.common.datainit;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.organization.OrganizationCorrespondenceCache;
import com.dalvedor.android.biz.common.permission.PermissionHelper;

/**
 * Data the screens need at once, from what is stored locally (run at start and after the base
 * data download, off the main thread): the organization pairs, then the signed-in user's
 * department permissions worked out from them.
 */
public final class ImportantDataInit {
    public static final ImportantDataInit INSTANCE = new ImportantDataInit();

    private ImportantDataInit() {
    }

    public void init() {
        OrganizationCorrespondenceCache.INSTANCE.refresh();
        if (UserCache.getUserID(BizApplication.getContext()) != 0) {
            PermissionHelper.INSTANCE.init();
        }
    }
}
