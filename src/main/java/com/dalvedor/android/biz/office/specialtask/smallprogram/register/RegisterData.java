/*
 * Builds the option lists for a registration filter screen: registration status, time ranges and
 * business licence types. It also provides the reverse lookup from a status code to its label.
 * Each list is rebuilt on every call, so time ranges reflect the moment of the call. The instance
 * field is the only way in, because the constructor is private.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.register;

import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class RegisterData {
    public static final RegisterData instance = new RegisterData();

    private RegisterData() {
    }

    /**
     * 注册状态
     */
    public final List<Options> getStatusList() {
        List<Options> list = (List) (new ArrayList());
        // Status codes are -1 and 1 to 6. getRegisterStatusNameByStatus repeats the same labels,
        // so change both together. The -1 entry is the only one in this list built with the extra
        // true flag.
        list.add(new Options("状态不限", -1, true));
        list.add(new Options("业务员审核", 1));
        list.add(new Options("微信资料认证", 2));
        list.add(new Options("法人认证", 3));
        list.add(new Options("绑定邮箱", 4));
        list.add(new Options("完善信息", 5));
        list.add(new Options("完成注册", 6));
        return list;
    }

    /**
     * 时间范围
     */
    public final List<Options> getTimeList() {
        ArrayList list = (new ArrayList(5));

        String startTime = DateUtils.getDayStart();
        String endTime = DateUtils.getDayEnd();
        // Each range value is the "start,end" string from timeFormat, using bounds read from
        // DateUtils at call time.
        String time = this.timeFormat(startTime, endTime);
        list.add(new Options("当天", time));
        String startWeek = DateUtils.getStartDayOfWeek();
        String endWeek = DateUtils.getEndDayOfWeek();
        String week = this.timeFormat(startWeek, endWeek);
        list.add(new Options("本周", week));
        String startMonth = DateUtils.getStartDayOfMonth();
        String endMonth = DateUtils.getEndDayOfMonth();
        String month = this.timeFormat(startMonth, endMonth);
        list.add(new Options("本月", month));
        String startYear = DateUtils.getStartDayOfYear();
        String endYear = DateUtils.getEndDayOfYear();
        String year = this.timeFormat(startYear, endYear);
        // Only the year range carries the true flag. The unlimited entry has an empty value
        // instead of a range.
        list.add(new Options("本年", year, true));
        list.add(new Options("时间不限", ""));
        return (List) list;
    }

    /**
     * 将开始时间和结束时间格式化为以逗号分隔的字符串
     */
    public final String timeFormat(String startTime, String endTime) {
        String start = DateUtils.formatDate(startTime, DateUtils.DATE_FORMAT);
        String end = DateUtils.formatDate(endTime, DateUtils.DATE_FORMAT);
        // Both ends use the same DATE_FORMAT, so the result is two dates joined by a single comma
        // with no spaces.
        return String.format("%s,%s", start, end);
    }

    /**
     * 营业执照类型
     */
    public final List<Options> getBusinessLicenseTypeList() {
        ArrayList list = (new ArrayList(3));
        list.add(new Options("统一社会信用代码", 1));
        list.add(new Options("组织机构代码", 2));
        list.add(new Options("营业执照注册号", 3));
        return (List) list;
    }

    /**
     * 根据注册状态返回注册状态名
     */
    public final String getRegisterStatusNameByStatus(int status) {
        String name = "";
        // Any code other than -1 or 1 to 6 matches no case, and the method returns the empty name.
        switch (status) {
            case -1:
                name = "状态不限";
                break;
            case 1:
                name = "业务员审核";
                break;
            case 2:
                name = "微信资料认证";
                break;
            case 3:
                name = "法人认证";
                break;
            case 4:
                name = "绑定邮箱";
                break;
            case 5:
                name = "完善信息";
                break;
            case 6:
                name = "完成注册";
        }

        return name;
    }
}
