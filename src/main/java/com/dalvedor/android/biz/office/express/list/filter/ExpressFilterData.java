/*
 * Keeps one static list of status options for the express filter and maps status codes to display
 * titles and colour resources. getStatusList resets the selection so only the value-0 entry is
 * selected, then returns the shared list itself. Any selection a caller changes on it is therefore
 * seen by other callers until the next reset.
 */
package com.dalvedor.android.biz.office.express.list.filter;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExpressFilterData {
    public final static ExpressFilterData instance = new ExpressFilterData();
    /**
     * Filled once by the static block below, and its order is the order the options are returned
     * in.
     */
    private static final List<Options> statusList = new ArrayList<>();

    private ExpressFilterData() {
    }

    public final List<Options> getStatusList() {
        Iterator<Options> iterator = statusList.iterator();

        while (iterator.hasNext()) {
            Options i = iterator.next();
            // Selected only when the option's value equals a boxed 0, which is just the first
            // entry.
            i.setSelect(Intrinsics.areEqual(i.getValues(), 0));
        }

        return statusList;
    }

    public final String getStatusNameByID(int status) {
        int id = status;
        // Codes 0 and 6 have no entry of their own, so getStatusNameByID(0) returns the title of
        // the entry valued 1, and getStatusNameByID(6) the title of the one valued 7.
        if (status == 0) {
            id = 1;
        }
        if (status == 6) {
            id = 7;
        }
        Iterator<Options> iterator = statusList.iterator();

        while (iterator.hasNext()) {
            Options i = iterator.next();
            if (Intrinsics.areEqual(i.getValues(), id)) {
                String title = i.getTitle();
                Intrinsics.checkNotNullExpressionValue(title, "i.title");
                return title;
            }
        }
        // Any code with no matching entry, such as 10, falls through to the empty string.
        return "";
    }

    /**
     * The colours do not follow the name remapping above: 0 falls to the default colour while its
     * name is taken from code 1, and -1 also uses the default.
     */
    public final int getTextColorByID(int status) {
        int colorRes;
        switch (status) {
            case 1:
            case 2:
            case 6:
            case 7:
                colorRes = R.color.color_f90_orange;
                break;
            case 3:
            case 4:
            case 5:
                colorRes = R.color.color_base_text4;
                break;
            case 8:
            case 9:
                colorRes = R.color.color_f44_red;
                break;
            default:
                colorRes = R.color.color_base_text2;
        }

        return colorRes;
    }

    static {
        // The true flag preselects this first entry, and no entry is given the value 6.
        statusList.add(new Options("状态不限", 0, true));
        statusList.add(new Options("待快递", 1));
        statusList.add(new Options("已填单", 2));
        statusList.add(new Options("运输中", 3));
        statusList.add(new Options("已签收", 4));
        statusList.add(new Options("确认签收", 5));
        statusList.add(new Options("已审核", 7));
        statusList.add(new Options("签收异常", 8));
        statusList.add(new Options("草稿", 9));
        statusList.add(new Options("无效", -1));
    }
}
