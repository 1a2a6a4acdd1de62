/*
 * Serializable follow-up record with getters and setters for every field: its text fields, a
 * numeric type code, and two child lists of attachments and call recordings. FollowUpFile and
 * KACallRecord implement Serializable too, so the record can be written out with its lists as long
 * as the list instances themselves are serializable, as the default ArrayLists are.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup;

import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * KA 客户跟进记录：时间、跟进人、内容、类型（1 电话，2 微信，3 到访，5 问题）、图片与通话录音
 */
public class KAFollowUp implements Serializable {
    /**
     * Text fields start empty, but their setters accept any value, null included.
     */
    private String trackTime = "";
    private String dalvedorUserName = "";
    private String trackDetail = "";
    private int trackTypeValue;
    /**
     * Both lists start empty; their setters accept null, after which the getters return null.
     */
    private List<FollowUpFile> trackFiles = new ArrayList<>();
    private List<KACallRecord> trackCallRecords = new ArrayList<>();

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    public String getDalvedorUserName() {
        return dalvedorUserName;
    }

    public void setDalvedorUserName(String dalvedorUserName) {
        this.dalvedorUserName = dalvedorUserName;
    }

    public String getTrackDetail() {
        return trackDetail;
    }

    public void setTrackDetail(String trackDetail) {
        this.trackDetail = trackDetail;
    }

    public int getTrackTypeValue() {
        return trackTypeValue;
    }

    public void setTrackTypeValue(int trackTypeValue) {
        this.trackTypeValue = trackTypeValue;
    }

    public List<FollowUpFile> getTrackFiles() {
        return trackFiles;
    }

    public void setTrackFiles(List<FollowUpFile> trackFiles) {
        this.trackFiles = trackFiles;
    }

    public List<KACallRecord> getTrackCallRecords() {
        return trackCallRecords;
    }

    public void setTrackCallRecords(List<KACallRecord> trackCallRecords) {
        this.trackCallRecords = trackCallRecords;
    }

    /** 跟进附件：fileType 1 为图片 */
    public static class FollowUpFile implements Serializable {
        private int fileType;
        private String fileUrl = "";

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
