package com.dalvedor.android.biz.today.today.model;

/**
 * One feature on the Today grid: its id (TodayItemId), title, icon, the screen it opens (null when
 * the Today page handles the tap itself) and the badge count the status request sets.
 */
public class TodayItem {
    private final int id;
    private final String name;
    private final int icon;
    private final Class<?> cls;
    private int tipCount;

    public TodayItem(int id, String name, int icon, Class<?> cls) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.cls = cls;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getIcon() { return icon; }
    public Class<?> getCls() { return cls; }
    public int getTipCount() { return tipCount; }
    public void setTipCount(int tipCount) { this.tipCount = tipCount; }
}
