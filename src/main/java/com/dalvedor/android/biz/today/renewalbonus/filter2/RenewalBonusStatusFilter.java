/*
 * Supplies the fixed status choices for a renewal bonus filter through one shared instance, whose
 * single method builds the list on demand.
 */
package com.dalvedor.android.biz.today.renewalbonus.filter2;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class RenewalBonusStatusFilter {
    public static final RenewalBonusStatusFilter INSTANCE = new RenewalBonusStatusFilter();

    private RenewalBonusStatusFilter() {
    }

    /**
     * Status options for the filter; the first one means no status restriction and is selected.
     */
    public final List<Options> getRenewalBonusStatusList() {
        // Each call builds a new list of new Options, so a caller changing the selection does not
        // change the default that later calls return.
        List<Options> list = new ArrayList<>();
        list.add(new Options("状态不限", -100, true));
        // Entries keep insertion order rather than code order; for example, code 2 is listed
        // before code 1.
        list.add(new Options("待处理", -5));
        list.add(new Options("无效", -4));
        list.add(new Options("有效", -3));
        list.add(new Options("待审核", 0));
        list.add(new Options("审核通过", 2));
        list.add(new Options("申诉中", 1));
        list.add(new Options("申诉成功", 3));
        list.add(new Options("审核拒绝", -1));
        list.add(new Options("申诉失败", -2));
        return list;
    }

}
