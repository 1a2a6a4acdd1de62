/*
 * Holds one shared instance that maps task status codes -1 to 3 to display labels and text colors,
 * and builds the option list for choosing a status. The methods use only their argument and keep
 * no state between calls.
 */
package com.dalvedor.android.biz.today.todaytask.model;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class TodayTaskStatus {
    public static final TodayTaskStatus INSTANCE = new TodayTaskStatus();

    private TodayTaskStatus() {
    }

    /**
     * A new list is built on each call, so a caller can change it freely. Code 0 comes last and is
     * the only option built with the extra true argument.
     */
    public final List<Options> getTaskStatusList() {
        List<Options> taskStatusList = new ArrayList<>();
        taskStatusList.add(new Options("状态不限", -1));
        taskStatusList.add(new Options("已完成", 1));
        taskStatusList.add(new Options("取消中", 2));
        taskStatusList.add(new Options("无效", 3));
        taskStatusList.add(new Options("待处理", 0, true));
        return taskStatusList;
    }

    public final int getTaskStatusTextColor(int status) {
        switch (status) {
            // Default sits directly above case 0, so any unknown code, including -1, falls through
            // to the black used for 0.
            default:
            case 0:
                return R.color.color_000_black;
            case 1:
                return R.color.color_0b8_green;
            case 2:
                return R.color.color_f83_orange;
            case 3:
                return R.color.color_ff4343_red;
        }
    }

    public final String getTaskStatusName(int status) {
        switch (status) {
            case -1:
                return "状态不限";
            case 0:
                return "待处理";
            case 1:
                return "已完成";
            case 2:
                return "取消中";
            case 3:
                return "无效";
            // Unknown codes get the same label as 0, while -1 has its own label here.
            default:
                return "待处理";
        }
    }
}
