/*
 * Holds one training recording as returned by the server, plus two client flags: playing for
 * playback state and select for picking. getDealRecordUrl turns the stored URL into a streamable
 * address, and equals and hashCode let lists find a recording by id and URL.
 */
package com.dalvedor.android.biz.today.trainingtask.recording.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * 培训录音：通话录音（主叫 0 / 被叫 1）、到店录音 2，或上传的视频 3；mediaType 1 音频，2 视频。
 */
public class TrainingRecording extends Model {
    private int trainingRecordingID;
    private String recordTime;
    private int recordSeconds;
    private String recordUrl;
    private String dalvedorUserName;
    private int recordType;
    /**
     * Defaults to 1 when the data never sets it.
     */
    private int mediaType = 1;
    /** The recording's text (speech to text, HTML). */
    public String RecordText;
    private List<RecordTag> recordTagsList;
    private List<String> recordsTagArray;
    /**
     * transient, so Java serialization skips it; select is not transient.
     */
    private transient boolean playing;
    private boolean select;

    public int getTrainingRecordingID() {
        return trainingRecordingID;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getRecordSeconds() {
        return recordSeconds;
    }

    public void setRecordSeconds(int recordSeconds) {
        this.recordSeconds = recordSeconds;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    /** The address to stream: the recording's URL with its spaces escaped. */
    public String getDealRecordUrl() {
        // Trims first, then escapes inner spaces: " a b.mp3 " becomes "a%20b.mp3"; a null URL
        // gives an empty string.
        return recordUrl == null ? "" : recordUrl.trim().replace(" ", "%20");
    }

    public String getDalvedorUserName() {
        return dalvedorUserName;
    }

    public void setDalvedorUserName(String dalvedorUserName) {
        this.dalvedorUserName = dalvedorUserName;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public List<RecordTag> getRecordTagsList() {
        // Unlike getRecordsTagArray, this may return null.
        return recordTagsList;
    }

    public List<String> getRecordsTagArray() {
        // Never null: a missing array reads as an immutable empty list.
        return recordsTagArray == null ? java.util.Collections.<String>emptyList() : recordsTagArray;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both id and URL match; two null URLs count as matching.
        return o instanceof TrainingRecording && ((TrainingRecording) o).trainingRecordingID == trainingRecordingID
                && java.util.Objects.equals(((TrainingRecording) o).recordUrl, recordUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which stays consistent with equals because equal recordings share
        // an id; the same id with different URLs only collides.
        return trainingRecordingID;
    }

    /** A tag found in the recording's text. */
    public static class RecordTag extends Model {
        private String tag;

        public String getTag() {
            // A missing tag reads as an empty string.
            return tag == null ? "" : tag;
        }
    }
}
