package com.dalvedor.android.biz.today.rank.model;

/**
 * A heading row of the timeline: the half of the day and its summary line.
 */
public class TimeLineCategory {
    private final String title;
    private final String summary;

    public TimeLineCategory(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public String getTitle() { return title; }
    public String getSummary() { return summary; }
}
