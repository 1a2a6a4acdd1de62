/*
 * Holds one dialable number, fixed at construction, and a mutable selected flag that the list
 * adapter reads to draw the check mark.
 */
package com.dalvedor.android.biz.business.call;

/** 一个可拨打的号码，及是否为选中的那个 */
public final class MakePhoneCallItem {
    private final String number;
    private boolean selected;

    public MakePhoneCallItem(String number, boolean selected) {
        this.number = number;
        this.selected = selected;
    }

    public String getNumber() {
        return number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
