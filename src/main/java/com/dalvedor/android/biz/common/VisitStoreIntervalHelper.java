package com.dalvedor.android.biz.common;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.utils.ChronoUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006J\u0016\u0010\b\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/common/VisitStoreIntervalHelper;",
        "", "()V", "getIntervalTime", "", "visitTime", "", "leaveTime", "getIntervalTimeStr", "module-base_release"}, xi = 48)
public final class VisitStoreIntervalHelper {
    public static final VisitStoreIntervalHelper INSTANCE = new VisitStoreIntervalHelper();

    private VisitStoreIntervalHelper() {
    }

    // Interval between the two times in minutes, rounded up.
    public final int getIntervalTime(String visitTime, String leaveTime) {
        Intrinsics.checkNotNullParameter(visitTime, "visitTime");
        Intrinsics.checkNotNullParameter(leaveTime, "leaveTime");
        if (TextUtils.isEmpty(visitTime) || TextUtils.isEmpty(leaveTime)) {
            return 0;
        }
        int timespan = (int) DateUtils.getTimeSpan(visitTime, leaveTime, ChronoUtils.DateUnit.SEC);
        return (timespan % 60 > 0 ? 1 : 0) + (timespan / 60);
    }

    public final String getIntervalTimeStr(String visitTime, String leaveTime) {
        Intrinsics.checkNotNullParameter(visitTime, "visitTime");
        Intrinsics.checkNotNullParameter(leaveTime, "leaveTime");
        int intervalTime = getIntervalTime(visitTime, leaveTime);
        if (intervalTime == 0) {
            return "";
        }
        if (intervalTime == 60) {
            return "60分";
        }
        if (intervalTime > 60) {
            return String.valueOf(intervalTime / 60) + "小时" + (intervalTime % 60) + "分";
        }
        return String.valueOf(intervalTime % 60) + "分";
    }
}
