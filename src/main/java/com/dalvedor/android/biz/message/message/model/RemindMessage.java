/*
 * One page of reminder messages as read from the list reply. totalCount is the total across all
 * pages: MessageFragment compares it with the rows already loaded to decide when paging ends. list
 * holds only this page's rows.
 */
package com.dalvedor.android.biz.message.message.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * 提醒消息（分页）
 */
public final class RemindMessage extends Model {
    private int totalCount;
    private List<RemindMessageModel> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<RemindMessageModel> getList() {
        return list;
    }

    /**
     * readStatus 0: unread; type 8: course-introduction experience voucher, whose shareStatus 0 means not forwarded yet.
     */
    public static final class RemindMessageModel extends Model {
        private int remindMessageID;
        private int type;
        private String typeName;
        private String content;
        private String headPhoto;
        /**
         * Holds the server value until MessageFragment replaces it with display text through
         * setCreateTime.
         */
        private String createTime;
        /**
         * Set to 1 in memory when the row is tapped in MessageFragment.
         */
        private int readStatus;
        private int shareStatus;

        public int getRemindMessageID() {
            return remindMessageID;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getContent() {
            return content;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(int readStatus) {
            this.readStatus = readStatus;
        }

        public int getShareStatus() {
            return shareStatus;
        }
    }
}
