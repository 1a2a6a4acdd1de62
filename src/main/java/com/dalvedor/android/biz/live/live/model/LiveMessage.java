/*
 * Result of GetLiveMessage: a batch of chat messages plus the ackId reached. Each message wraps a
 * Body holding the sender's company and user names and, depending on messageType, either text or
 * an image path.
 */
package com.dalvedor.android.biz.live.live.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * 直播间消息：ackId 之后的新消息
 */
public final class LiveMessage extends Model {
    /**
     * Send it back as the ackId query of the next call, so the next batch starts after these
     * messages.
     */
    private int ackId;
    private List<Message> list;

    public int getAckId() {
        return ackId;
    }

    public List<Message> getList() {
        return list;
    }

    /**
     * Only the body is read from each message.
     */
    public static final class Message extends Model {
        private Body body;

        public Body getBody() {
            return body;
        }
    }

    /**
     * messageType 1: text, 2: image
     */
    public static final class Body extends Model {
        private int messageType;
        private String companyName;
        private String userName;
        private String message;
        private String imagePath;

        public int getMessageType() {
            return messageType;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getUserName() {
            return userName;
        }

        public String getMessage() {
            return message;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
