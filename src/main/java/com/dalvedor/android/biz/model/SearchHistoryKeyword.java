/*
 * Holds one saved search: the keyword, an int Type, a Value string and the creation time as text,
 * under a Long key.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "SearchHistoryKeyword", key id (column _id). */
public class SearchHistoryKeyword {
    /**
     * Boxed so a keyword not yet inserted can carry a null key.
     */
    private Long id;
    private String Keyword;
    /**
     * A plain int, so entries built with the empty constructor have Type 0 until setType runs.
     */
    private int Type;
    /**
     * Kept as text, so sorting history by this field depends on the format callers write.
     */
    private String CreateTime;
    private String Value;

    public SearchHistoryKeyword(Long id, String Keyword, int Type, String CreateTime, String Value) {
        this.id = id;
        this.Keyword = Keyword;
        this.Type = Type;
        this.CreateTime = CreateTime;
        this.Value = Value;
    }

    public SearchHistoryKeyword() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
}
