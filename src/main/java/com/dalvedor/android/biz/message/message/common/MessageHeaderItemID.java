/*
 * Holds the two header-item ids; MessageHeaderAdapter compares item ids against them to choose
 * between the count badge and the dot.
 */
package com.dalvedor.android.biz.message.message.common;

/**
 *  消息页 Header Item ID
 */
public final class MessageHeaderItemID {
    public static final int EMAIL = 16;
    public static final int DYNAMIC = 17;
    public static final MessageHeaderItemID instance;

    private MessageHeaderItemID() {
    }

    static {
        instance = new MessageHeaderItemID();
    }
}
