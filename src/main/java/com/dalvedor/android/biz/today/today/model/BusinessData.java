/*
 * Holds the Today tab's status. It carries one count per grid feature, plus today's visit leader
 * and call-time leader next to the current user's own totals. Every getter returns its field
 * unchanged. MaxVisitCountTeamName is the only field with a setter.
 */
package com.dalvedor.android.biz.today.today.model;

import com.dalvedor.android.base.http.Model;

/**
 * The Today tab's status: the grid's badge counts and today's visit and call champions with the
 * current user's own figures (call times in seconds).
 */
public class BusinessData extends Model {
    /**
     * These counts run through the one before MaxVisitCountDalvedorUserID. Any left unset read as
     * 0, the Java int default.
     */
    private int TodayTaskCount;
    private int CompanyEventCount;
    private int TrialRequest;
    private int PendingOrderCount;
    private int ClueSaleCount;
    private int TrainingCount;
    private int JokeCount;
    private int FeedbackCount;
    private int ApproveCount;
    private int VisitPlanCount;
    private int DalvedorNoteCount;
    /**
     * This starts the group of four fields for today's top visitor: the user id, name, team name
     * and visit count. TodayVisitCount is the current user's own number, to compare against it.
     */
    private int MaxVisitCountDalvedorUserID;
    private String MaxVisitCountUserName;
    private String MaxVisitCountTeamName;
    private int MaxVisitCount;
    private int TodayVisitCount;
    /**
     * The call-time leader follows the same four-field pattern, and TodayCallTime is the current
     * user's own total.
     */
    private int MaxCallTimeDalvedorUserID;
    private String MaxCallTimeUserName;
    private String MaxCallTimeTeamName;
    private int MaxCallTime;
    private int TodayCallTime;
    /**
     * The thumbs-up count and status are stored as plain ints and read back unchanged.
     */
    private int ThumbsUpCount;
    private int ThumbsUpStatus;

    public int getTodayTaskCount() { return TodayTaskCount; }
    public int getCompanyEventCount() { return CompanyEventCount; }
    public int getTrialRequest() { return TrialRequest; }
    public int getPendingOrderCount() { return PendingOrderCount; }
    public int getClueSaleCount() { return ClueSaleCount; }
    public int getTrainingCount() { return TrainingCount; }
    public Integer getJokeCount() { return JokeCount; }
    public int getFeedbackCount() { return FeedbackCount; }
    public int getApproveCount() { return ApproveCount; }
    public int getVisitPlanCount() { return VisitPlanCount; }
    public int getDalvedorNoteCount() { return DalvedorNoteCount; }
    public int getMaxVisitCountDalvedorUserID() { return MaxVisitCountDalvedorUserID; }
    public String getMaxVisitCountUserName() { return MaxVisitCountUserName; }
    public String getMaxVisitCountTeamName() { return MaxVisitCountTeamName; }
    public void setMaxVisitCountTeamName(String name) { MaxVisitCountTeamName = name; }
    public int getMaxVisitCount() { return MaxVisitCount; }
    public int getTodayVisitCount() { return TodayVisitCount; }
    public int getMaxCallTimeDalvedorUserID() { return MaxCallTimeDalvedorUserID; }
    public String getMaxCallTimeUserName() { return MaxCallTimeUserName; }
    public String getMaxCallTimeTeamName() { return MaxCallTimeTeamName; }
    public int getMaxCallTime() { return MaxCallTime; }
    public int getTodayCallTime() { return TodayCallTime; }
    public int getThumbsUpCount() { return ThumbsUpCount; }
    public int getThumbsUpStatus() { return ThumbsUpStatus; }
}
