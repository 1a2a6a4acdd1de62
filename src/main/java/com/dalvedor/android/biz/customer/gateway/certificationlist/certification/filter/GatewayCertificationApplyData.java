/*
 * Builds the option lists for the certification filter, one for application type and one for
 * status.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.certification.filter;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class GatewayCertificationApplyData {

    public static final GatewayCertificationApplyData INSTANCE = new GatewayCertificationApplyData();

    private GatewayCertificationApplyData() {
    }

    /**
     * Builds a new list on each call, so a caller can change the result without affecting later
     * calls. Only the first, catch-all entry passes the extra true argument.
     */
    public final List<Options> getTypeList()  {
        List<Options> list = new ArrayList<>();
        list.add(new Options("类型不限", 0,true));
        list.add(new Options("网关申请",1));
        list.add(new Options("机器申请",2));
        return list;
    }

    /**
     * The catch-all entry uses -1, outside the codes 0 to 2 that the adapter reads from item
     * status.
     */
    public final List<Options> getStatusList()  {
        List<Options> list = new ArrayList<>();
        list.add(new Options("状态不限", -1,true));
        list.add(new Options("待处理",0));
        list.add(new Options("已批准",1));
        list.add(new Options("已拒绝",2));
        return list;
    }
}
