package com.dalvedor.android.biz.customer.visit.thiz.model;

import android.text.TextUtils;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.api.model.StoreUser;

import java.util.Comparator;

/**
 * Description : 比较器
 */
public final class StoreUserComparator extends Model implements Comparator<StoreUser> {

    /**
     * A result of 1 places o1 after o2 in an ascending sort, and -1 places it before. Pairs
     * matched by no rule compare as 0.
     */
    @Override
    public int compare(StoreUser o1, StoreUser o2) {

        // 甲方有电话，乙方信息不完整
        if (!TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() >= 0
                && (TextUtils.isEmpty(o2.getContactor()) || TextUtils.isEmpty(o2.getCellphone()) || o2.getRole() == -1)) {
            // The four checks below share one rule. If o1 has a cellphone and a role of -1 or at
            // least 0, while o2 lacks a contactor or cellphone or has role -1, the result is
            // always 1.
            return 1;
        }
        if (!TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() == -1
                && (TextUtils.isEmpty(o2.getContactor()) || TextUtils.isEmpty(o2.getCellphone()) || o2.getRole() == -1)) {
            return 1;
        }
        if (TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() >= 0
                && (TextUtils.isEmpty(o2.getContactor()) || TextUtils.isEmpty(o2.getCellphone()) || o2.getRole() == -1)) {
            return 1;
        }
        if (TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() == -1
                && (TextUtils.isEmpty(o2.getContactor()) || TextUtils.isEmpty(o2.getCellphone()) || o2.getRole() == -1)) {
            return 1;
        }

        // 甲乙双方联系人 有效信息
        if (!TextUtils.isEmpty(o2.getContactor()) && !TextUtils.isEmpty(o2.getCellphone()) && o2.getRole() >= 0
                && !TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() >= 0) {

            // Role 0 sorts after any other role. Otherwise the higher role sorts later, and
            // equal roles give 0.
            if (o2.getRole() < 1) {
                return o1.getRole() < 1 ? 0 : -1;
            }
            if (o1.getRole() < 1) {
                return 1;
            }
            if (o1.getRole() > o2.getRole()) {
                return 1;
            }
            if (o1.getRole() < o2.getRole()) {
                return -1;
            }
            return 0;
        }

        // 甲乙双方联系人 无效信息
        if (!TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() == -1) {

            if (!TextUtils.isEmpty(o2.getContactor()) && !TextUtils.isEmpty(o2.getCellphone()) && o2.getRole() == -1) {

                // The creation times decide only when both are present. If either is missing, the
                // result is 1.
                if (!TextUtils.isEmpty(o2.getCreateTime()) && !TextUtils.isEmpty(o1.getCreateTime())) {

                    long time2 = DateUtils.parseTime(o2.getCreateTime());
                    long time1 = DateUtils.parseTime(o1.getCreateTime());

                    // The later time sorts after the other. Equal times give -1.
                    if (time1 - time2 > 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return 1;
                }
            }
        }

        return 0;
    }
}
