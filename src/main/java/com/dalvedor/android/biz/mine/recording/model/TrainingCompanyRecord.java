/*
 * Holds one page of recordings as parsed from the response, plus the total count. Each row carries
 * the city, district, store name, user name, length in seconds, record time and recording URL,
 * together with a playing flag kept only on the client.
 */
package com.dalvedor.android.biz.mine.recording.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * One page of in-store visit recordings (api/TrainingTask/GetTrainingCompanyRecord) and the total.
 */
public final class TrainingCompanyRecord extends Model {
    /**
     * The count across all pages, as distinct from the number of rows in RecordList.
     */
    private int TotalCount;
    private List<TrainingCompanyRecordModel> RecordList;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<TrainingCompanyRecordModel> getRecordList() {
        return RecordList;
    }

    public static final class TrainingCompanyRecordModel extends Model {
        private String City;
        private String District;
        private String CompanyName;
        private String DalvedorUserName;
        private int RecordSeconds;
        private String RecordTime;
        private String RecordingUrl;
        /**
         * Declared transient, so it is skipped by Java serialization and typical JSON mapping. It
         * keeps only the local playback state and starts false for each parsed row.
         */
        private transient boolean playing;

        public String getCity() {
            return City;
        }

        public String getDistrict() {
            return District;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getDalvedorUserName() {
            return DalvedorUserName;
        }

        public int getRecordSeconds() {
            return RecordSeconds;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public String getRecordingUrl() {
            return RecordingUrl;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
