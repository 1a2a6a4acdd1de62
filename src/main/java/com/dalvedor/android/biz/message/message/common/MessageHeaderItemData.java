/*
 * Builds the fixed header list for the message page. It holds two items with ids 16 and 17, which
 * match MessageHeaderItemID.EMAIL and DYNAMIC, each with its own title and icon, and
 * MessageHeaderAdapter renders them.
 */
package com.dalvedor.android.biz.message.message.common;

import com.dalvedor.android.biz.message.R;
import com.dalvedor.android.biz.message.message.model.MessageHeaderItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  消息页 Header Item Data
 */
public final class MessageHeaderItemData {
    public static final MessageHeaderItemData instance;

    public final List<MessageHeaderItem> getHeaderItemData() {
        // Each call returns a fresh list, so changes made by one caller don't reach another.
        List<MessageHeaderItem> list = new ArrayList<>();
        list.add(
                new MessageHeaderItem(16, "\u90ae\u4ef6\u6d88\u606f", R.drawable.biz_message_ic_email_message, null));
        list.add(new MessageHeaderItem(17, "\u5ba2\u6237\u52a8\u6001",
                R.drawable.biz_message_ic_dynamic_message, null));
        return list;
    }

    private MessageHeaderItemData() {
    }

    static {
        instance = new MessageHeaderItemData();
    }
}
