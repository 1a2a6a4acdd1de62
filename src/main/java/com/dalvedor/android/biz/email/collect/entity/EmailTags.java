/*
 * Pairs a numeric tag id with its label, the element type of the per-user tag list endpoint.
 */
package com.dalvedor.android.biz.email.collect.entity;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class EmailTags extends Model implements Serializable
{
    private int ID;
    private String Tag;

    /**
     * Sets both fields at once; setters allow later changes.
     */
    public EmailTags(int ID, String tag)
    {
        this.ID = ID;
        Tag = tag;
    }

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getTag()
    {
        return Tag;
    }

    public void setTag(String tag)
    {
        Tag = tag;
    }
}
