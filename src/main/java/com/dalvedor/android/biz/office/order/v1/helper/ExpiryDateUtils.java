/*
 * Turns an expiry date string into a display status, a remaining day or month count, and expired
 * or permanent checks. Each method first picks a parser with pickFormat, then compares the expiry
 * against now through DateUtils. A millisecond difference decides expired versus active. A day
 * count from diffInUnits drives the permanent threshold of 50 * 365 = 18250 days and the day and
 * month figures.
 */
package com.dalvedor.android.biz.office.order.v1.helper;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.utils.ChronoUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExpiryDateUtils {
    private static final SimpleDateFormat SLASH_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
    /**
     * Only the presence of a '/' decides the pattern: "2030/01/01 00:00:00" uses the shared slash
     * format, while any other text gets a fresh DateUtils.DEFAULT_FORMAT instance.
     */
    private static SimpleDateFormat pickFormat(String expiryDate) {
        return expiryDate.contains("/") ? SLASH_DATE_FORMAT : new SimpleDateFormat(DateUtils.DEFAULT_FORMAT, Locale.US);
    }

    /**
     * Returns a two-element array, text first and colour second. Empty input gives "未开通" in
     * #999999, and an expiry at or before now gives "已到期" in the same colour. A future expiry
     * gives "永久版" beyond 18250 days, or "剩余N天到期" otherwise, both in #00b98e.
     */
    public static String[] getExpiryStatus(String expiryDate) {
        String expirationTime = "未开通";
        String expiryColor = "#999999";

        if (!DateUtils.isEmpty(expiryDate)) {
            SimpleDateFormat format = pickFormat(expiryDate);
            long expiryMillis = DateUtils.toMillis(expiryDate, format);
            long currentMillis = DateUtils.currentMillis();
            long diffMillis = expiryMillis - currentMillis;

            if (diffMillis <= 0) {
                expirationTime = "已到期";
                expiryColor = "#999999";
            } else {
                // Now is formatted with the same pattern as the expiry string, so both sides of
                // the day count are parsed alike.
                long remainingDays = DateUtils.diffInUnits(DateUtils.formatNow(format), expiryDate, ChronoUtils.DateUnit.DAY, format);
                // more than 50 years left counts as permanent
                if (remainingDays > 50 * 365) {
                    expirationTime = "永久版";
                } else {
                    expirationTime = "剩余" + remainingDays + "天到期";
                }
                expiryColor = "#00b98e";
            }
        }
        return new String[]{expirationTime, expiryColor};
    }


    public static boolean isNotExpired(String expiryDate) {
        if (TextUtils.isEmpty(expiryDate)) {
            return false;
        }
        long expiryMillis = DateUtils.toMillis(expiryDate, pickFormat(expiryDate));
        long currentMillis = DateUtils.currentMillis();
        long diffMillis = expiryMillis - currentMillis;
        return diffMillis > 0;
    }


    /**
     * Uses the same test as getExpiryStatus: true only for a future expiry more than 18250 days
     * away, for example one 60 years out.
     */
    public static boolean isPermanent(String expiryDate) {
        if (TextUtils.isEmpty(expiryDate)) {
            return false;
        }

        SimpleDateFormat format = pickFormat(expiryDate);
        long expiryMillis = DateUtils.toMillis(expiryDate, format);
        long currentMillis = DateUtils.currentMillis();
        long diffMillis = expiryMillis - currentMillis;

        if (diffMillis <= 0) {
            return false;
        }

        long remainingDays = DateUtils.diffInUnits(DateUtils.formatNow(format), expiryDate, ChronoUtils.DateUnit.DAY, format);
        return remainingDays > 50 * 365;
    }

    /**
     * 根据实际到期时间计算剩余天数
     *
     * @param expiryTime 到期时间字符串
     * @return 剩余天数
     */
    public static int getRemainingDays(String expiryTime) {
        // Empty input gives 0; otherwise the day count comes straight from diffInUnits and is
        // narrowed to int, with no expired check first.
        if (TextUtils.isEmpty(expiryTime)) {
            return 0;
        }
        SimpleDateFormat format = pickFormat(expiryTime);
        long remainingDays = DateUtils.diffInUnits(DateUtils.formatNow(format), expiryTime, ChronoUtils.DateUnit.DAY, format);
        return (int) remainingDays;
    }


    /**
     * 根据实际到期时间计算剩余月数
     *
     * @param expiryTime 到期时间字符串
     * @return 剩余月数
     */
    public static int getRemainingMonths(String expiryTime) {
        if (TextUtils.isEmpty(expiryTime)) {
            return 0;
        }


        SimpleDateFormat format = pickFormat(expiryTime);
        long remainingDays = DateUtils.diffInUnits(DateUtils.formatNow(format), expiryTime, ChronoUtils.DateUnit.DAY, format);
        // Months are days divided by 30, with the remainder rounding half up. For example, 44 days
        // is 1 month with 14 left over, giving 1. 45 days is 1 month with 15 left over, which
        // rounds up to 2.
        long remainingMonths = remainingDays / 30;

        // a remainder of 15 days or more rounds up to a whole month
        if (remainingDays % 30 >= 15) {
            remainingMonths++;
        }
        return (int) remainingMonths;
    }
}
