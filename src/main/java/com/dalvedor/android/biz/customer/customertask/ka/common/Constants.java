/*
 * Singleton holding the fixed task-purpose options and the reverse lookup from a purpose code to
 * its label.
 */
package com.dalvedor.android.biz.customer.customertask.ka.common;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class Constants  {
    public static final Constants instance = new Constants();

    private Constants() {
    }

    public final List<Options> getTaskPurposeList() {
        ArrayList<Options> list = new ArrayList<>(3);
        // Listed in display order, not code order: codes 1, 3, 2.
        list.add(new Options("培训", 1));
        list.add(new Options("回访", 3));
        list.add(new Options("续费", 2));
        return list;
    }

    public final String getTaskPurposeByType(int i) {
        // Any code other than 1, 2 or 3 yields an empty string.
        return (i == 1) ? "培训" : (i == 2) ? "续费" : (i == 3) ? "回访" : "";
    }
}
