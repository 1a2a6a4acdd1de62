/*
 * Supplies fixed option lists for pre-sale task pickers, each entry built from a label and a
 * number. The single shared instance builds a new ArrayList on every call, so a caller may change
 * a returned list without affecting later calls.
 */
package com.dalvedor.android.biz.customer.customertask.pre.options;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class PreSaleOptions {
    public static final PreSaleOptions instance = new PreSaleOptions();

    private PreSaleOptions() {

    }

    public final List<Options> getOtherBusinessList() {
        List<Options> arr = new ArrayList<>();
        arr.add(new Options("数据导入", 9));
        arr.add(new Options("数据导出", 10));
        return arr;
    }

    /**
     * Numbers are unique only within a list: 2 appears in both this list and getExecuteTypeList,
     * so a number means something only together with its list.
     */
    public final List<Options> getExecuteStageList() {
        List<Options> arr = new ArrayList<>();
        arr.add(new Options("洽谈阶段", 2));
        arr.add(new Options("方案报价", 3));
        arr.add(new Options("商务谈判", 4));
        return arr;
    }

    public final List<Options> getExecuteTypeList() {
        List<Options> arr = new ArrayList<>();
        arr.add(new Options("电话", 0));
        arr.add(new Options("到访", 1));
        arr.add(new Options("其他", 2));
        return arr;
    }
}
