/*
 * Holds a visit ranking result: the first and last visitor names with their times, and a list of
 * per-user rows. It follows the same shape as the call ranking model, with VisitCount in place of
 * the call time and call count. Every accessor stores or returns its field unchanged, so the list
 * reference is shared with whoever set it.
 */
package com.dalvedor.android.biz.today.rank.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

public class VisitRank extends Model {
    /**
     * Times are raw strings, neither parsed nor checked here, and stay null until set. Each time
     * pairs with the user name on the next line.
     */
    private String FirstVisitTime;
    private String FirstVisitDalvedorUserName;
    private String LastVisitTime;
    private String LastVisitDalvedorUserName;

    /**
     * Null until set. Row order is whatever the setter was given, since nothing in this class
     * sorts it.
     */
    private List<VisitRankModel> VisitRanks;

    public String getFirstVisitTime() {
        return FirstVisitTime;
    }

    public void setFirstVisitTime(String firstVisitTime) {
        FirstVisitTime = firstVisitTime;
    }

    public String getFirstVisitDalvedorUserName() {
        return FirstVisitDalvedorUserName;
    }

    public void setFirstVisitDalvedorUserName(String firstVisitDalvedorUserName) {
        FirstVisitDalvedorUserName = firstVisitDalvedorUserName;
    }

    public String getLastVisitTime() {
        return LastVisitTime;
    }

    public void setLastVisitTime(String lastVisitTime) {
        LastVisitTime = lastVisitTime;
    }

    public String getLastVisitDalvedorUserName() {
        return LastVisitDalvedorUserName;
    }

    public void setLastVisitDalvedorUserName(String lastVisitDalvedorUserName) {
        LastVisitDalvedorUserName = lastVisitDalvedorUserName;
    }

    public List<VisitRankModel> getVisitRanks() {
        return VisitRanks;
    }

    public void setVisitRanks(List<VisitRankModel> visitRanks) {
        VisitRanks = visitRanks;
    }

    // 内部类
    public static class VisitRankModel extends Model {
        /**
         * One ranked user's row. Int fields default to 0 and string fields to null, and no setter
         * validates its argument.
         */
        private int DalvedorUserID;
        private String DalvedorUserName;
        private String TeamName;
        /**
         * SortValue is stored as given; nothing here orders the rows by it.
         */
        private int SortValue;
        private int OrganizationID;
        /**
         * VisitCount is the only activity count this row carries. Negative values pass through
         * unchanged.
         */
        private int VisitCount;
        private int ThumbsUpCount;
        /**
         * ThumbsUpStatus is a bare int code with no named values in this class, and it is not
         * checked against ThumbsUpCount.
         */
        private int ThumbsUpStatus;
        /**
         * avatarUrl begins in lower case, unlike the other fields in this row.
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

        public int getVisitCount() {
            return VisitCount;
        }

        public void setVisitCount(int visitCount) {
            VisitCount = visitCount;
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

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
