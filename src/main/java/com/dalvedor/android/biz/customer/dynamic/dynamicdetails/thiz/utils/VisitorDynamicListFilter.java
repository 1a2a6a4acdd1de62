package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.utils;

import android.text.TextUtils;

import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamic;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamicList;

/**
 * Keeps the visitors of a page that fit the visitor type picked in the filter: -1 all, 1 those who
 * authorised WeChat (they carry their own name, not the generic "微信用户"), 2 those with a phone.
 */
public final class VisitorDynamicListFilter {
    public static final Companion companion = new Companion();

    private VisitorDynamicListFilter() {
    }

    public static final class Companion {
        private Companion() {
        }

        public VisitorDynamicList filter(VisitorDynamicList data, int dataType) {
            VisitorDynamicList result = new VisitorDynamicList();
            for (VisitorDynamic item : data) {
                if (dataType == 1 && "微信用户".equals(item.getUserName())) {
                    continue;
                }
                if (dataType == 2 && TextUtils.isEmpty(item.getCellphone())) {
                    continue;
                }
                result.add(item);
            }
            return result;
        }
    }
}
