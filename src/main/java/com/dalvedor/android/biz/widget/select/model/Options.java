/*
 * Holds one choice of a selection list: the title shown, the value behind it, an optional tag and
 * a selected flag. Only the flag can change after construction. It is Serializable, so a list of
 * options can be written into a Bundle.
 */
package com.dalvedor.android.biz.widget.select.model;

import java.io.Serializable;

/**
 * 一个可选项：显示的标题 title，对应的值 values，附带数据 tag，是否选中 select。
 */
public class Options implements Serializable {
    /**
     * A fixed version keeps serialized options readable for as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private Object values;
    private Object tag;
    private boolean select;

    /**
     * The short form has no tag and is not selected.
     */
    public Options(String title, Object values) {
        this(title, values, null, false);
    }

    public Options(String title, Object values, boolean select) {
        this(title, values, null, select);
    }

    public Options(String title, Object values, Object tag, boolean select) {
        this.title = title;
        this.values = values;
        this.tag = tag;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public Object getValues() {
        return values;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
