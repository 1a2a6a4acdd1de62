package com.dalvedor.android.biz.mine.mine.model;

import android.app.Activity;

/**
 * One entry of the Mine menu (MineItemData): its id (MineItemID), title, icon, the screen it opens
 * and the count shown beside it (a red dot when above 0).
 */
public final class MineItem {
    private final int id;
    private final String title;
    private final int icon;
    private final Class<? extends Activity> target;
    private int tipCount;

    public MineItem(int id, String title, int icon, Class<? extends Activity> target, int tipCount) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.target = target;
        this.tipCount = tipCount;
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

    public Class<? extends Activity> getTarget() {
        return target;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }
}
