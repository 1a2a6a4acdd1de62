/*
 * Mutable view model for one header row. id, title and icon are fixed at construction; content,
 * createTime and tipCount change after loading, as MessageFragment does for the email entry with
 * the first mail and the unread count.
 */
package com.dalvedor.android.biz.message.message.model;

/**
 * 消息页头部条目：邮件消息（数字角标）、客户动态（红点）
 */
public final class MessageHeaderItem {
    private final int id;
    private final String title;
    private final int icon;
    private String content;
    private String createTime;
    /**
     * Starts at 0 until set; MessageFragment sets it to the unread mail count on the email entry.
     */
    private int tipCount;

    public MessageHeaderItem(int id, String title, int icon, String content) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }
}
