/*
 * Subclasses supply the text to index; IndexBar.setItems stores its pinyin here and its group
 * letter in the inherited tag.
 */
package com.dalvedor.android.biz.widget.bar.model;

/**
 * 按拼音索引的列表项：getTarget() 给出要转拼音的文字，IndexBar 填好拼音和首字母标签。
 */
public abstract class BaseIndexPinyin extends IndexTag {
    private String pinyin;

    public abstract String getTarget();

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
