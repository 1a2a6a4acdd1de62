/*
 * Immutable row of the invited-customer grid. LiveCreateActivity fills text with the company name
 * and value with its PKCompany, and the multi-type adapter picks the layout from itemType.
 */
package com.dalvedor.android.biz.live.create.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 直播邀请的客户：text 显示名称，value 客户标识；itemType 见 LiveDataType（最后一行为“添加”）
 */
public final class LiveCustomer implements MultiItemEntity {
    private final String text;
    private final String value;
    private final int itemType;

    public LiveCustomer(String text, String value, int itemType) {
        this.text = text;
        this.value = value;
        this.itemType = itemType;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
