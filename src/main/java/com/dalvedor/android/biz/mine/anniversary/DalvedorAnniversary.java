package com.dalvedor.android.biz.mine.anniversary;

/**
 * A work-anniversary greeting (assets/dalvedor_anniversary.json): for the given year at the company,
 * or for any year past ten (year -1).
 */
public final class DalvedorAnniversary {
    private int year;
    private String content;

    public int getYear() {
        return year;
    }

    public String getContent() {
        return content;
    }
}
