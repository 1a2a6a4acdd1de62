/*
 * Wraps one page of follow-up log entries. The list starts empty rather than null, so callers can
 * iterate it directly.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司跟进记录的一页
 */
public class CompanyTracks {
    private List<TracksLog> list = new ArrayList<>();
    public List<TracksLog> getList() { return list; }
}
