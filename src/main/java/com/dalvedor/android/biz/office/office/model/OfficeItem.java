package com.dalvedor.android.biz.office.office.model;

import android.app.Activity;

/**
 * One tile of the Office workbench (OfficeItemData): its id (OfficeItemID), title, icon, the screen
 * it opens when it has no launcher of its own (null otherwise) and its red-dot count.
 */
public final class OfficeItem {
    private final int id;
    private final String title;
    private final int icon;
    private final Class<? extends Activity> cls;
    private int tipCount;

    public OfficeItem(int id, String title, int icon, Class<? extends Activity> cls) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.cls = cls;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<? extends Activity> getCls() {
        return cls;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }
}
