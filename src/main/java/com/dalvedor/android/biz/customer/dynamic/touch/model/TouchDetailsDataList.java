/*
 * A list of TouchDetailsData that narrows ArrayList's Object-taking lookup and removal methods to
 * that element type. Each override rejects other types up front, and otherwise goes through a
 * typed helper to the inherited ArrayList logic.
 */
package com.dalvedor.android.biz.customer.dynamic.touch.model;

import java.util.ArrayList;

public final class TouchDetailsDataList extends ArrayList<TouchDetailsData> {

    /**
     * Delegates to the inherited size so that the overridden size() can route through here without
     * calling itself.
     */
    public int count() {
        return super.size();
    }

    public TouchDetailsData removeAt(int index) {
        return super.remove(index);
    }

    public boolean containsDetail(TouchDetailsData element) {
        return super.contains(element);
    }

    /**
     * Uses super rather than this, because this.indexOf would send the call back through the
     * override below.
     */
    public int indexOfDetail(TouchDetailsData element) {
        return super.indexOf(element);
    }

    public final TouchDetailsData removeItemAt(int index) {
        return this.removeAt(index);
    }

    public int lastIndexOfDetail(TouchDetailsData element) {
        return super.lastIndexOf(element);
    }

    /**
     * A null argument fails the instanceof test, so this returns -1 even when the list holds null
     * entries; the same holds for contains, lastIndexOf and remove.
     */
    @Override
    public final int indexOf(Object element) {
        if (element instanceof TouchDetailsData) {
            return indexOfDetail((TouchDetailsData) element);
        }
        return -1;
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof TouchDetailsData) {
            return containsDetail((TouchDetailsData) element);
        }
        return false;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof TouchDetailsData) {
            return lastIndexOfDetail((TouchDetailsData) element);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof TouchDetailsData) {
            return removeDetail((TouchDetailsData) element);
        }
        return false;
    }

    /**
     * The argument is a TouchDetailsData, so this resolves to ArrayList.remove(Object) and removes
     * the first equal element; calling this.remove would loop back through the override above.
     */
    public boolean removeDetail(TouchDetailsData element) {
        return super.remove(element);
    }

    @Override
    public final int size() {
        return count();
    }
}
