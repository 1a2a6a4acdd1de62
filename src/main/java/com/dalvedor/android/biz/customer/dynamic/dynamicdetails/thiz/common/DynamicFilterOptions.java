package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.common;

import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户、访客动态的筛选选项及其名称
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tJ\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u000b\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tJ\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\r\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tJ\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u000f\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/common/DynamicFilterData;", "", "()V", "getCustomerClassificationList", "", "Lcom/dalvedor/android/biz/widget/select/model/Options;", "getCustomerClassificationName", "", "status", "", "getCustomerDynamicTypeList", "getCustomerDynamicTypeName", "getVisitorClassificationList", "getVisitorClassificationName", "getVisitorDynamicTypeList", "getVisitorDynamicTypeName", "module-biz-customer_release"}, xi = 48)
public final class DynamicFilterOptions {
    public static final DynamicFilterOptions instance = new DynamicFilterOptions();

    private DynamicFilterOptions() {
    }

    public final List<Options> getVisitorDynamicTypeList() {
        List<Options> list = (List) new ArrayList();
        list.add(new Options("类型不限", Integer.valueOf(-1), true));
        list.add(new Options("微信授权", Integer.valueOf(1)));
        list.add(new Options("有电话", Integer.valueOf(2)));
        return list;
    }

    public final List<Options> getVisitorClassificationList() {
        List<Options> list = (List) new ArrayList();
        list.add(new Options("我分享的", Integer.valueOf(1), true));
        list.add(new Options("全部", Integer.valueOf(0)));
        return list;
    }

    public final List<Options> getCustomerDynamicTypeList() {
        List<Options> list = (List) new ArrayList();
        list.add(new Options("类型不限", Integer.valueOf(-1), true));
        list.add(new Options("会员客户", Integer.valueOf(1)));
        list.add(new Options("老客户", Integer.valueOf(2)));
        list.add(new Options("线索客户", Integer.valueOf(3)));
        list.add(new Options("VR用户", Integer.valueOf(4)));
        list.add(new Options("短视频用户", Integer.valueOf(5)));
        list.add(new Options("活跃用户", Integer.valueOf(6)));
        return list;
    }

    public final List<Options> getCustomerClassificationList() {
        List<Options> list = (List) new ArrayList();
        list.add(new Options("我的客户", Integer.valueOf(1), true));
        list.add(new Options("我匹配的", Integer.valueOf(2)));
        return list;
    }

    public final String getCustomerClassificationName(int i) {
        if (i == 1) {
            return "我的客户";
        }
        if (i != 2) {
            return "";
        }
        return "我匹配的";
    }

    public final String getCustomerDynamicTypeName(int i) {
        switch (i) {
            case -1:
                break;
            case 1:
                return "会员客户";
            case 2:
                return "老客户";
            case 3:
                return "线索客户";
            case 4:
                return "VR用户";
            case 5:
                return "短视频用户";
            case 6:
                return "活跃用户";
            default:
                return "";
        }
        return "类型不限";
    }

    public final String getVisitorClassificationName(int i) {
        if (i == 0) {
            return "全部";
        }
        if (i != 1) {
            return "";
        }
        return "我分享的";
    }

    public final String getVisitorDynamicTypeName(int i) {
        if (i == -1) {
            return "类型不限";
        }
        if (i == 1) {
            return "微信授权";
        }
        if (i != 2) {
            return "";
        }
        return "有电话";
    }
}
