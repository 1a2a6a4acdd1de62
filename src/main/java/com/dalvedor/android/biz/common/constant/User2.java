/*
 * Decides whether the current user counts as a test account. Checks run in order, and the first
 * true result wins: a fixed list of user ids, then the PermissionCache test-team flag, then the
 * HTTP test setting.
 */
package com.dalvedor.android.biz.common.constant;

import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.permission.PermissionCache;

public final class User2 {
  public static final User2 INSTANCE;

  private User2() {
  }

  public final boolean isTestAccount() {
    // Built-in test account user ids
    int userID = UserCache.getUserID(BizApplication.Companion.getContext());
    // The user id is read through the static context that BizApplication stores, so it relies on
    // BizApplication.onCreate having run.
    if (userID == 73 || userID == 372 || userID == 381 || userID == 399 || userID == 781) {
      return true;
    }

    if (PermissionCache.INSTANCE.isTestTeam2()) {
      return true;
    } else {
      return HttpTestSetting.INSTANCE.getHttpTestEnabled();
    }
  }

  static {
    User2 instance = new User2();
    INSTANCE = instance;
  }
}
