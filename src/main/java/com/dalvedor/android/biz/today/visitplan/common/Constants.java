/*
 * Maps visit-purpose and company-type codes to display text, and derives visit status, duration
 * and edit status from plan fields. The single shared instance holds no state, so each method
 * depends only on its arguments.
 */
package com.dalvedor.android.biz.today.visitplan.common;

import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Constants {
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    /**
     * Builds a new list on each call, with purposes 1 to 4 first and 0 last, using the same codes
     * as getVisitPurposeTextByVisitPurpose.
     */
    public final List<Options> getVisitPurposeList() {
        List<Options> arrayList = new ArrayList<>();
        arrayList.add(new Options("培训", 1));
        arrayList.add(new Options("上门", 2));
        arrayList.add(new Options("回访", 3));
        arrayList.add(new Options("签约", 4));
        arrayList.add(new Options("其他", 0));
        return arrayList;
    }

    /**
     * Check-in times take precedence over status. A plan with a visit time reads as checked in or
     * left even if status is 2, and the cancelled text appears only when there is no visit time.
     */
    public final String getVisitStatusTextByVisitStatus(int status, String visitTime, String leaveTime) {
        if (!DateUtils.isEmpty(visitTime) && DateUtils.isEmpty(leaveTime)) {
            return "（已签到）";
        }
        if (!DateUtils.isEmpty(visitTime) && !DateUtils.isEmpty(leaveTime)) {
            return "（已离店）";
        }
        return status == 2 ? "（已取消）" : "";
    }

    /** Formats the time between visit and leave as hours and minutes. */
    public final String getVisitDuration(String visitTime, String leaveTime) {
        if (DateUtils.isEmpty(visitTime) || DateUtils.isEmpty(leaveTime)) {
            return "";
        }
        // The difference is treated as milliseconds: 5,400,000 gives 1 hour and 90 % 60 = 30
        // minutes, formatted as 1h30′.
        long duration = DateUtils.parseTime(leaveTime) - DateUtils.parseTime(visitTime);
        long hours = duration / 3600000;
        long minutes = (duration / 60000) % ((long) 60);
        String format = String.format("%dh%d′", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes)}, 2));
        return format;
    }

    public final int getVisitPlanEditStatus(VisitPlan.VisitPlanModel visitPlanModel) {
        // Returns 1 only when an execute plan exists (ID above 0) and its visit status is not 2,
        // and 0 otherwise.
        return (visitPlanModel.getExecutePlanID() <= 0 || visitPlanModel.getExecuteVisitStatus() == 2) ? 0 : 1;
    }

    public final String getCompanyTypeByType(int type) {
        return type != 1 ? type != 2 ? type != 3 ? type != 4 ? type != 5 ? "" : "大型中介" : "中型中介" : "小型中介" : "微型中介" : "类夫妻店";
    }

    public final String getCompanyTypeAliasByType(int type) {
        // The letters run opposite to the codes: 1 is E and 5 is A, and any other code gives an
        // empty string.
        return type != 1 ? type != 2 ? type != 3 ? type != 4 ? type != 5 ? "" : "A" : "B" : "C" : "D" : "E";
    }

    public final String getVisitPurposeTextByVisitPurpose(int type) {
        return type != 0 ? type != 1 ? type != 2 ? type != 3 ? type != 4 ? "" : "签约" : "回访" : "上门" : "培训" : "其他";
    }
}
