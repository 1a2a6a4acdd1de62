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
            // The four checks below share one rule: the more complete side sorts later. A complete
            // contact (contactor, cellphone, role at least 0) comes after every other one, one
            // with role -1 after those lacking a contactor or cellphone, and one with only a
            // cellphone after those without one.
            return 1;
        }
        if (!TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() == -1
                && (TextUtils.isEmpty(o2.getContactor()) || TextUtils.isEmpty(o2.getCellphone()))) {
            return 1;
        }
        if (TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() >= 0
                && TextUtils.isEmpty(o2.getCellphone())) {
            return 1;
        }
        if (TextUtils.isEmpty(o1.getContactor()) && !TextUtils.isEmpty(o1.getCellphone()) && o1.getRole() == -1
                && TextUtils.isEmpty(o2.getCellphone())) {
            return 1;
        }
        // 乙方更完整: the same rules with the sides swapped
        if (!TextUtils.isEmpty(o2.getCellphone()) && o2.getRole() >= -1 && (TextUtils.isEmpty(o1.getCellphone())
                || !TextUtils.isEmpty(o2.getContactor()) && (TextUtils.isEmpty(o1.getContactor()) || o2.getRole() >= 0 && o1.getRole() == -1))) {
            return -1;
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

                // The creation times decide when both are present. A missing one sorts after a
                // present one, and two missing ones compare as 0.
                if (!TextUtils.isEmpty(o2.getCreateTime()) && !TextUtils.isEmpty(o1.getCreateTime())) {

                    long time2 = DateUtils.parseTime(o2.getCreateTime());
                    long time1 = DateUtils.parseTime(o1.getCreateTime());

                    // The later time sorts after the other. Equal times give 0.
                    if (time1 - time2 > 0) {
                        return 1;
                    } else if (time1 - time2 < 0) {
                        return -1;
                    }
                } else if (!TextUtils.isEmpty(o2.getCreateTime()) || !TextUtils.isEmpty(o1.getCreateTime())) {
                    return TextUtils.isEmpty(o1.getCreateTime()) ? 1 : -1;
                }
            }
        }

        return 0;
    }
}
