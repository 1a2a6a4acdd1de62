/*
 * Maps contact role types 1 to 7 to display labels, both as an options list for selection and as a
 * single lookup. The two methods hold the same label for each number, so a change to one must be
 * made in the other as well.
 */
package com.dalvedor.android.biz.customer.archives.contact;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class CustomerArchivesContactHelper {
    public static final CustomerArchivesContactHelper INSTANCE = new CustomerArchivesContactHelper();

    private CustomerArchivesContactHelper() {
    }

    /**
     * Builds a new list on every call, ordered by type from 1 to 7, so a caller can change it
     * without affecting other callers.
     */
    public final List<Options> getRoleList() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Options("软件负责人", 1));
        arrayList.add(new Options("第二联系人", 2));
        arrayList.add(new Options("第三联系人", 3));
        arrayList.add(new Options("法人", 4));
        arrayList.add(new Options("老板", 5));
        arrayList.add(new Options("合伙人", 6));
        arrayList.add(new Options("财务负责人", 7));
        return arrayList;
    }

    public final String getRoleNameByRoleType(int type) {
        switch (type) {
            case 1:
                return "软件负责人";
            case 2:
                return "第二联系人";
            case 3:
                return "第三联系人";
            case 4:
                return "法人";
            case 5:
                return "老板";
            case 6:
                return "合伙人";
            case 7:
                return "财务负责人";
            // Any other type, including 0 and negative numbers, gives an empty string rather than
            // null, so callers such as the adapter can format the result directly.
            default:
                return "";
        }
    }
}
