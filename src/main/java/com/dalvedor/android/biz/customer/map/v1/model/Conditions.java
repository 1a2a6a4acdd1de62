/*
 * Search condition item made of an id, a display value, an optional pinyin abbreviation and a
 * selection flag. Four constructors cover the combinations. Any field not passed keeps its default
 * (null for valuePinyin, false for isSelect), and setters can change every field afterwards.
 */
package com.dalvedor.android.biz.customer.map.v1.model;

import com.dalvedor.android.base.http.Model;

/**
 * 搜索条件实体类
 */
public class Conditions extends Model {
    /**
     * 条件id
     */
    private String id;
    /**
     * 条件值
     */
    private String value;
    /**
     * 拼音缩写
     */
    private String valuePinyin;
    /**
     * 是否选中
     */
    private boolean isSelect;

    /**
     * Leaves valuePinyin null and isSelect false, so getValuePinyin returns null for items built
     * this way.
     */
    public Conditions(String id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Sets the starting selection without pinyin, for example ("1", "All", true).
     */
    public Conditions(String id, String value, boolean isSelect) {
        this.id = id;
        this.value = value;
        this.isSelect = isSelect;
    }

    public Conditions(String id, String value, String valuePinyin) {
        this.id = id;
        this.value = value;
        this.valuePinyin = valuePinyin;
    }

    public Conditions(String id, String value, String valuePinyin, boolean isSelect) {
        this.id = id;
        this.value = value;
        this.valuePinyin = valuePinyin;
        this.isSelect = isSelect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The getter is named isSelect and the setter setSelect; both act on the same field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getValuePinyin() {
        return valuePinyin;
    }

    public void setValuePinyin(String valuePinyin) {
        this.valuePinyin = valuePinyin;
    }
}
