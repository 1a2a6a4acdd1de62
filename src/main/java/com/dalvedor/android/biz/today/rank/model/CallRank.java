/*
 * Holds a call ranking result: a list of per-user rows plus the names and times of the first and
 * last caller. Every member is a plain getter and setter with no checks. Values stay null or zero
 * until set, and the list is stored and returned as the same reference, so changes made through
 * either side are shared.
 */
package com.dalvedor.android.biz.today.rank.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * @Description 电话排行
 */

public class CallRank extends Model {

    /**
     * Null until set; callers must check before iterating. The order of the rows is whatever the
     * setter received, since nothing here sorts them.
     */
    private List<CallRankModel> CallRanks;
    /**
     * Times are kept as raw strings with no parsing or format check. Each time pairs with the user
     * name on the following line.
     */
    private String FirstCallTime;
    private String FirstCallDalvedorUserName;
    private String LastCallTime;
    private String LastCallDalvedorUserName;

    public List<CallRankModel> getCallRanks() {
        return CallRanks;
    }

    public void setCallRanks(List<CallRankModel> callRanks) {
        this.CallRanks = callRanks;
    }

    public String getFirstCallTime() {
        return FirstCallTime;
    }

    public void setFirstCallTime(String firstCallTime) {
        FirstCallTime = firstCallTime;
    }

    public String getFirstCallDalvedorUserName() {
        return FirstCallDalvedorUserName;
    }

    public void setFirstCallDalvedorUserName(String firstCallDalvedorUserName) {
        FirstCallDalvedorUserName = firstCallDalvedorUserName;
    }

    public String getLastCallTime() {
        return LastCallTime;
    }

    public void setLastCallTime(String lastCallTime) {
        LastCallTime = lastCallTime;
    }

    public String getLastCallDalvedorUserName() {
        return LastCallDalvedorUserName;
    }

    public void setLastCallDalvedorUserName(String lastCallDalvedorUserName) {
        LastCallDalvedorUserName = lastCallDalvedorUserName;
    }

    // 内部类
    public static class CallRankModel extends Model {
        /**
         * One ranked user's row. Int fields start at 0 and string fields at null until set, and no
         * setter rejects negative or out-of-range values.
         */
        private int DalvedorUserID;
        private String DalvedorUserName;
        private String TeamName;
        /**
         * CallTime and CallCount are separate ints, stored as given with no unit conversion here.
         */
        private int CallTime;
        private int CallCount;
        private int ThumbsUpCount;
        /**
         * ThumbsUpStatus is a bare int code with no named constants in this class, and
         * ThumbsUpCount is not tied to it by any check.
         */
        private int ThumbsUpStatus;
        /**
         * SortValue is carried as data only; neither this row nor CallRank orders the list by it.
         */
        private int SortValue;
        private int OrganizationID;
        /**
         * Unlike the other fields, avatarUrl begins in lower case.
         */
        private String avatarUrl;

        public int getDalvedorUserID() {
            return DalvedorUserID;
        }

        public void setDalvedorUserID(int dalvedorUserID) {
            DalvedorUserID = dalvedorUserID;
        }

        public String getDalvedorUserName() {
            return DalvedorUserName;
        }

        public void setDalvedorUserName(String dalvedorUserName) {
            DalvedorUserName = dalvedorUserName;
        }

        public String getTeamName() {
            return TeamName;
        }

        public void setTeamName(String teamName) {
            TeamName = teamName;
        }

        public int getCallTime() {
            return CallTime;
        }

        public void setCallTime(int callTime) {
            CallTime = callTime;
        }

        public int getCallCount() {
            return CallCount;
        }

        public void setCallCount(int callCount) {
            CallCount = callCount;
        }

        public int getThumbsUpCount() {
            return ThumbsUpCount;
        }

        public void setThumbsUpCount(int thumbsUpCount) {
            ThumbsUpCount = thumbsUpCount;
        }

        public int getThumbsUpStatus() {
            return ThumbsUpStatus;
        }

        public void setThumbsUpStatus(int thumbsUpStatus) {
            ThumbsUpStatus = thumbsUpStatus;
        }

        public int getSortValue() {
            return SortValue;
        }

        public void setSortValue(int sortValue) {
            SortValue = sortValue;
        }

        public int getOrganizationID() {
            return OrganizationID;
        }

        public void setOrganizationID(int organizationID) {
            OrganizationID = organizationID;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
