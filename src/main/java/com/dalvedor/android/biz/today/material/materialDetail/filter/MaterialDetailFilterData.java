/*
 * Supplies the customer-tag filter choices and turns a tag code back into its display text.
 * getUserTypeList and getUserTypeName use the same codes: -1, then 1 to 4.
 */
package com.dalvedor.android.biz.today.material.materialDetail.filter;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class MaterialDetailFilterData {
    public static final MaterialDetailFilterData INSTANCE = new MaterialDetailFilterData();

    private MaterialDetailFilterData() {
    }

    /**
     * 客户标签
     */
    public final List<Options> getUserTypeList() {
        // Each call builds a new list, so a caller can change it without affecting later calls.
        List<Options> options = (List) new ArrayList();
        options.add(new Options("全部", -1));
        options.add(new Options("访客和客户", 1, true));
        options.add(new Options("客户", 2));
        options.add(new Options("访客", 3));
        options.add(new Options("同事", 4));
        return options;
    }

    /**
     * 获取客户标签转换后的文本
     */
    public final String getUserTypeName(final int userType) {
        // Any code outside -1 and 1 to 4, such as 0, returns an empty string.
        switch (userType) {
            case 1:
                return "访客和客户";
            case 2:
                return "客户";
            case 3:
                return "访客";
            case 4:
                return "同事";
            case -1:
                return "全部";
            default:
                return "";
        }
    }
}
