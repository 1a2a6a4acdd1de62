/*
 * Joins approval summary items into display text, each written as its label, a full-width colon,
 * then its value. An empty label drops both the label and the colon. createSummary mixes line
 * breaks and spaces; createPackageDiscountSummary only uses line breaks.
 */
package com.dalvedor.android.biz.today.approve.labels;

import android.text.TextUtils;

import com.dalvedor.android.biz.today.approve.list.model.Approve;

import java.util.Iterator;
import java.util.List;

public final class ApproveSummaryFormatter {
    public static final ApproveSummaryFormatter INSTANCE = new ApproveSummaryFormatter();

    /**
     * 生成审批摘要，每项为“标签：值”；第 1、4、5 项后接空格与下一项同行，其余各项后换行。
     */
    public final String createSummary(List<Approve.ApproveModel.Summary> data) {
        int index = 0;
        StringBuilder sbSummary = new StringBuilder();
        Iterator<Approve.ApproveModel.Summary> it = data.iterator();
        while (it.hasNext()) {
            int i = index + 1;
            Object obj = it.next();
            int index2 = index;
            Approve.ApproveModel.Summary summary = (Approve.ApproveModel.Summary) obj;
            // Items at zero-based index 1, 4 and 5 end with five spaces; every other item ends
            // with a newline. Seven items give "L0：v0\n", "L1：v1     L2：v2\n", "L3：v3\n", then
            // "L4：v4     L5：v5     L6：v6\n". The text always ends with a separator, and an empty
            // list gives "".
            if (index2 == 1 || index2 == 2 || index2 == 4 || index2 == 5) {
                if (!TextUtils.isEmpty(summary.getLabel())) {
                    sbSummary.append(summary.getLabel());
                    sbSummary.append("：");
                }
                sbSummary.append(summary.getValue());
                if (index2 == 2) {
                    sbSummary.append("\n");
                } else {
                    sbSummary.append("     ");
                }
            } else {
                if (!TextUtils.isEmpty(summary.getLabel())) {
                    sbSummary.append(summary.getLabel());
                    sbSummary.append("：");
                }
                sbSummary.append(summary.getValue());
                sbSummary.append("\n");
            }
            index = i;
        }
        String sb = sbSummary.toString();
        return sb;
    }

    /**
     * 套餐优惠的摘要。
     */
    public final String createPackageDiscountSummary(List<Approve.ApproveModel.Summary> data) {
        int index = 0;
        StringBuilder sbSummary = new StringBuilder();
        Iterator<Approve.ApproveModel.Summary> it = data.iterator();
        while (it.hasNext()) {
            int i = index + 1;
            Approve.ApproveModel.Summary summary = it.next();
            if (!TextUtils.isEmpty(summary.getLabel())) {
                sbSummary.append(summary.getLabel());
                sbSummary.append("：");
            }
            sbSummary.append(summary.getValue());
            // Only the last item gets no newline: three items produce two line breaks, and an
            // empty list returns "".
            if (index != data.size() - 1) {
                sbSummary.append("\n");
            }
            index = i;
        }
        String sb = sbSummary.toString();
        return sb;
    }

    private ApproveSummaryFormatter() {
    }
}
