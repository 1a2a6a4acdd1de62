/*
 * Models the details response, a wrapper holding one FeedbackDetailsModel, which in turn holds the
 * feedback, its call records and the colleagues offered for a training task. The inner types are
 * Serializable, and the details screen passes them whole to the screens it opens. The getters for
 * the reply text and both lists replace null with an empty value, so callers can show, count or
 * iterate without checks.
 */
package com.dalvedor.android.biz.today.feedback.details.details.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One customer feedback: what the customer wrote, its calls with their recordings, the adviser's
 * reply, and the colleagues a training task can be given to.
 */
public final class CustomerFeedbackDetails extends Model {
    private FeedbackDetailsModel feedbackDetails;

    public FeedbackDetailsModel getFeedbackDetails() {
        return feedbackDetails;
    }

    public static final class FeedbackDetailsModel implements Serializable {
        private int feedbackID;
        private String userName;
        private String pkUser;
        private String companyName;
        private String description;
        private int status;
        private String createTime;
        /**
         * Passed to the reply screen together with the feedback id.
         */
        private int recordID;
        private String followUpContent;
        /**
         * The getter still guards against null, so an absent or null list reads as empty.
         */
        private List<FeedbackCallRecord> callRecordList = new ArrayList<>();
        private List<TrainingPeople> trainingPeopleList = new ArrayList<>();

        public int getFeedbackID() {
            return feedbackID;
        }

        public String getUserName() {
            return userName;
        }

        public String getPkUser() {
            return pkUser;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDescription() {
            return description;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getRecordID() {
            return recordID;
        }

        public String getFollowUpContent() {
            // Turning null into an empty string lets the details screen prefill the reply box
            // without a check.
            return followUpContent == null ? "" : followUpContent;
        }

        public List<FeedbackCallRecord> getCallRecordList() {
            // When the field is null, a fresh empty list is returned, so adding to that result
            // does not change this object.
            return callRecordList == null ? new ArrayList<>() : callRecordList;
        }

        public List<TrainingPeople> getTrainingPeopleList() {
            return trainingPeopleList == null ? new ArrayList<>() : trainingPeopleList;
        }

        /** A call between a colleague and the customer, with its recording when one was kept. */
        public static final class FeedbackCallRecord implements Serializable {
            private String callTime;
            private String dalvedorUserName;
            private String userName;
            /** "主叫" (the colleague called) or "被叫" (the colleague was called). */
            private String callType;
            private String callTimeSeconds;
            private String recordingUrl;
            /**
             * Marked transient, so it is never serialised: it is view state for a recording being
             * played and reads false in any deserialised copy.
             */
            private transient boolean playing;

            public String getCallTime() {
                return callTime;
            }

            public String getDalvedorUserName() {
                return dalvedorUserName;
            }

            public String getUserName() {
                return userName;
            }

            public String getCallType() {
                return callType;
            }

            public String getCallTimeSeconds() {
                return callTimeSeconds;
            }

            public String getRecordingUrl() {
                return recordingUrl;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }
        }

        /**
         * The details screen turns each entry into one select option, passing true only for the
         * first.
         */
        public static final class TrainingPeople implements Serializable {
            private int dalvedorUserID;
            private String dalvedorUserName;

            public int getDalvedorUserID() {
                return dalvedorUserID;
            }

            public String getDalvedorUserName() {
                return dalvedorUserName;
            }
        }
    }
}
