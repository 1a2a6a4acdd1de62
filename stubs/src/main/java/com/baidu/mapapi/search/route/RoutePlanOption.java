// Part of the Baidu Map SDK stand-in (com.baidu.lbsyun:BaiduMapSDK_Search, not served): the start and end that every
// route-plan option (biking, walking, transit, driving) takes.
package com.baidu.mapapi.search.route;

public abstract class RoutePlanOption<T extends RoutePlanOption<T>> {
    PlanNode from;
    PlanNode to;

    @SuppressWarnings("unchecked")
    public T from(PlanNode from) {
        this.from = from;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T to(PlanNode to) {
        this.to = to;
        return (T) this;
    }
}
