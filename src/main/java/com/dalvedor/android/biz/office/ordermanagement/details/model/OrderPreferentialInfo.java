/*
 * Holds the discount granted on an order as a Model subclass: a BigDecimal amount, a count of days
 * and a text reason, each with a getter and setter. Amount and reason must never be null; the
 * constructor and both of their setters check this. Days, being an int, takes any value, including
 * zero or negative.
 */
package com.dalvedor.android.biz.office.ordermanagement.details.model;

import com.dalvedor.android.base.http.Model;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class OrderPreferentialInfo extends Model {
    private BigDecimal PreferentialAmount;
    private int PreferentialDays;
    private String PreferentialReason;

    /**
     * Both null checks run before any field is assigned, so a failing call leaves no half-built
     * object behind.
     */
    public OrderPreferentialInfo(BigDecimal preferentialAmount, int preferentialDays, String preferentialReason) {
        Intrinsics.checkNotNullParameter(preferentialAmount, "PreferentialAmount");
        Intrinsics.checkNotNullParameter(preferentialReason, "PreferentialReason");
        PreferentialAmount = preferentialAmount;
        PreferentialDays = preferentialDays;
        PreferentialReason = preferentialReason;
    }

    public final BigDecimal getPreferentialAmount() {
        return PreferentialAmount;
    }

    public final void setPreferentialAmount(BigDecimal bigDecimal) {
        Intrinsics.checkNotNullParameter(bigDecimal, "<set-?>");
        PreferentialAmount = bigDecimal;
    }

    public final int getPreferentialDays() {
        return PreferentialDays;
    }

    public final void setPreferentialDays(int preferentialDays) {
        PreferentialDays = preferentialDays;
    }

    public final String getPreferentialReason() {
        return PreferentialReason;
    }

    public final void setPreferentialReason(String preferentialReason) {
        Intrinsics.checkNotNullParameter(preferentialReason, "<set-?>");
        PreferentialReason = preferentialReason;
    }
}
