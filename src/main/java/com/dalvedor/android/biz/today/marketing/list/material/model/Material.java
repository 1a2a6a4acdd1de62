/*
 * Holds one page of marketing materials as read from a response: a total and this page's
 * materials, each with its text, media, counters and the viewer's own flags. The two list getters
 * never return null; a null list is replaced on each call by a new empty list that is not stored,
 * so anything added to it is lost. MaterialModel and MaterialMedia are Serializable, which lets
 * them travel in an Intent or Bundle. Only the text, task time, collect and thumb-up flags and the
 * four counters have setters, so a page can update these locally. MaterialMedia also serves as an
 * IGridMedia by mapping its own fields onto that interface.
 */
package com.dalvedor.android.biz.today.marketing.list.material.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of marketing materials: the total and the page's materials.
 */
public final class Material extends Model {
    /**
     * This is the total as sent, and it can exceed getList().size() because the list holds one
     * page only.
     */
    private int totalCount;
    private List<MaterialModel> list = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public List<MaterialModel> getList() {
        // A null field yields a fresh empty list each call, e.g. getList().add(x) on a null field
        // changes nothing kept.
        return list == null ? new ArrayList<>() : list;
    }

    /** One material: its text, images or video, counts and the viewer's own like and collect. */
    public static final class MaterialModel implements Serializable {
        private int jokeID;
        private int taskID;
        private int jokeGroupID;
        /**
         * Text fields start empty, so a new instance returns no null; a response that explicitly
         * sends null can still overwrite them.
         */
        private String jokeContent = "";
        private String creator = "";
        private String taskTime = "";
        private int status;
        private int isTop;
        private boolean isShare;
        private boolean isCollect;
        private boolean isThumbUp;
        private int collectCount;
        private int thumbUpCount;
        private int commentCount;
        private int shareCount;
        /** 1 when the viewer may review materials (set their status). */
        private int isOperation;
        private String permissionDescription = "";
        private List<MaterialMedia> medias = new ArrayList<>();

        public int getJokeID() {
            return jokeID;
        }

        public int getTaskID() {
            return taskID;
        }

        public int getJokeGroupID() {
            return jokeGroupID;
        }

        public String getJokeContent() {
            return jokeContent;
        }

        public void setJokeContent(String jokeContent) {
            this.jokeContent = jokeContent;
        }

        public String getCreator() {
            return creator;
        }

        public String getTaskTime() {
            return taskTime;
        }

        public void setTaskTime(String taskTime) {
            this.taskTime = taskTime;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Despite the is- prefix, this returns the raw int flag as sent, not a boolean.
         */
        public int isTop() {
            return isTop;
        }

        public boolean isShare() {
            return isShare;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public boolean isThumbUp() {
            return isThumbUp;
        }

        public void setThumbUp(boolean thumbUp) {
            isThumbUp = thumbUp;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public int getThumbUpCount() {
            return thumbUpCount;
        }

        public void setThumbUpCount(int thumbUpCount) {
            this.thumbUpCount = thumbUpCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        /**
         * Compare against 1, as the field comment states, rather than treating any nonzero value
         * as true.
         */
        public int isOperation() {
            return isOperation;
        }

        public String getPermissionDescription() {
            return permissionDescription;
        }

        public List<MaterialMedia> getMedias() {
            // Same null rule as getList: a fresh unstored empty list stands in for a null field.
            return medias == null ? new ArrayList<>() : medias;
        }

        /** An image (mediaType 1) or video (2) of a material. */
        public static final class MaterialMedia implements IGridMedia, Serializable {
            private int mediaID;
            private String mediaUrl = "";
            /**
             * Defaults to 1, an image, when the response gives no type.
             */
            private int mediaType = 1;
            private int sort;

            public String getMediaUrl() {
                return mediaUrl;
            }

            public void setMediaUrl(String mediaUrl) {
                this.mediaUrl = mediaUrl;
            }

            public int getMediaType() {
                return mediaType;
            }

            public void setMediaType(int mediaType) {
                this.mediaType = mediaType;
            }

            /**
             * The IGridMedia accessors map straight onto mediaID, mediaUrl, sort and mediaType, so
             * getPath and getMediaUrl always return the same value.
             */
            @Override
            public int getID() {
                return mediaID;
            }

            @Override
            public String getPath() {
                return mediaUrl;
            }

            @Override
            public int getSort() {
                return sort;
            }

            @Override
            public int getType() {
                return mediaType;
            }
        }
    }
}
