/*
 * Holds one like entry, with a user ID, name, team, creation time and avatar URL, as plain getter
 * and setter pairs that store values without validation.
 */
package com.dalvedor.android.biz.today.rank.model;

import com.dalvedor.android.base.http.Model;

// 点赞记录
public class LikeRecord extends Model {
    /**
     * One like entry. DalvedorUserID defaults to 0 and the strings default to null until they are
     * set.
     */
    private int DalvedorUserID;
    private String DalvedorUserName;
    private String TeamName;
    /**
     * CreateTime stays a raw string. Any date parsing or relative-time formatting is left to the
     * code that reads it.
     */
    private String CreateTime;
    /**
     * avatarUrl alone begins in lower case, unlike the capitalised fields above.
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
