/*
 * Serializable model of one email row from the list endpoint. EmailReceiveAdapter reads it to fill
 * each row and passes it to EmailDetailActivity.newIntent. Its int flags use 0 and 1 as the values
 * the adapter branches on.
 */
package com.dalvedor.android.biz.email.collect.entity;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class EmailList extends Model implements Serializable
{
    /**
     * A fixed UID keeps serialized instances compatible across compatible class changes.
     */
    private static final long serialVersionUID = -6256044330714768747L;

    private int OAMessagesID;
    private int OAMessagesUserID;
    private String FromDalvedorUserName;
    private int FromDalvedorUserID;
    /**
     * Names separated by semicolons. The sent-mail view shortens this to the first two names
     * followed by "...".
     */
    private String ToDalvedorNameList;
    private String MessageTitle;
    /**
     * Raw string passed to DateUtils.formatDate with the default format.
     */
    private String CreateTime;
    /**
     * 1 shows the copy label and 0 hides it; the adapter ignores other values.
     */
    private int IsCc;
    private int IsTodo;
    private String TodoComment;

    /**
     * Empty hides the tag; "加密邮件" makes a tap ask for a password first.
     */
    private String Tag;
    private int Status;  //0未读 1已读
    private int IsHaveAttachments;
    private String CcDalvedorNameList;
    /**
     * Avatar image source handed to Glide; it is the one lowercase field name.
     */
    private String headPic;

    public int getOAMessagesID()
    {
        return OAMessagesID;
    }

    public void setOAMessagesID(int OAMessagesID)
    {
        this.OAMessagesID = OAMessagesID;
    }

    public int getOAMessagesUserID()
    {
        return OAMessagesUserID;
    }

    public void setOAMessagesUserID(int OAMessagesUserID)
    {
        this.OAMessagesUserID = OAMessagesUserID;
    }

    public String getFromDalvedorUserName()
    {
        return FromDalvedorUserName;
    }

    public void setFromDalvedorUserName(String fromDalvedorUserName)
    {
        FromDalvedorUserName = fromDalvedorUserName;
    }

    public int getFromDalvedorUserID()
    {
        return FromDalvedorUserID;
    }

    public void setFromDalvedorUserID(int fromDalvedorUserID)
    {
        FromDalvedorUserID = fromDalvedorUserID;
    }

    public String getToDalvedorNameList()
    {
        return ToDalvedorNameList;
    }

    public void setToDalvedorNameList(String toDalvedorNameList)
    {
        ToDalvedorNameList = toDalvedorNameList;
    }

    public String getMessageTitle()
    {
        return MessageTitle;
    }

    public void setMessageTitle(String messageTitle)
    {
        MessageTitle = messageTitle;
    }

    public String getCreateTime()
    {
        return CreateTime;
    }

    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }

    public int getIsCc()
    {
        return IsCc;
    }

    public void setIsCc(int isCc)
    {
        IsCc = isCc;
    }

    public int getIsTodo()
    {
        return IsTodo;
    }

    public void setIsTodo(int isTodo)
    {
        IsTodo = isTodo;
    }

    public String getTodoComment()
    {
        return TodoComment;
    }

    public void setTodoComment(String todoComment)
    {
        TodoComment = todoComment;
    }

    public String getTag()
    {
        return Tag;
    }

    public void setTag(String tag)
    {
        Tag = tag;
    }

    public int getStatus()
    {
        return Status;
    }

    public void setStatus(int status)
    {
        Status = status;
    }

    public int getIsHaveAttachments()
    {
        return IsHaveAttachments;
    }

    public void setIsHaveAttachments(int isHaveAttachments)
    {
        IsHaveAttachments = isHaveAttachments;
    }

    public String getCcDalvedorNameList()
    {
        return CcDalvedorNameList;
    }

    public void setCcDalvedorNameList(String ccDalvedorNameList)
    {
        CcDalvedorNameList = ccDalvedorNameList;
    }

    public String getHeadPic()
    {
        return headPic;
    }

    public void setHeadPic(String headPic)
    {
        this.headPic = headPic;
    }
}
