/*
 * Defines the typed list of viewers returned by MaterialDetailModel.getMaterialUserList. Each
 * overridden Object-taking query forwards to a typed helper, which calls the matching ArrayList
 * method, after an instanceof check. An argument of another type gets false or -1 instead of
 * reaching the list.
 */
package com.dalvedor.android.biz.today.material.materialDetail.model;

import java.util.ArrayList;

public final class MaterialUserList extends ArrayList<MaterialUserData> {

    @Override
    public final int size() {
        // rawSize forwards to ArrayList.size, so the count is the normal element count.
        return rawSize();
    }

    public int rawSize() {
        return super.size();
    }

    @Override
    public final boolean remove(final Object o) {
        // null also fails the instanceof test, so remove(null) returns false without searching.
        return o instanceof MaterialUserData ? removeItem((MaterialUserData) o) : false;
    }

    public MaterialUserData removeAt(int index) {
        // An index outside the list makes ArrayList throw IndexOutOfBoundsException.
        return super.remove(index);
    }

    @Override
    public final boolean contains(final Object o) {
        return o instanceof MaterialUserData ? containsItem((MaterialUserData) o) : false;
    }

    public boolean containsItem(MaterialUserData element) {
        return super.contains(element);
    }

    @Override
    public final int indexOf(final Object o) {
        // Equality is ArrayList's, so a match depends on MaterialUserData.equals from its Model
        // base.
        return o instanceof MaterialUserData ? indexOfItem((MaterialUserData) o) : -1;
    }

    public int indexOfItem(MaterialUserData element) {
        return super.indexOf(element);
    }

    // Removes and returns the element at the given index
    public final MaterialUserData getItem(final int index) {
        return removeAt(index);
    }

    @Override
    public final int lastIndexOf(final Object o) {
        return o instanceof MaterialUserData ? lastIndexOfItem((MaterialUserData) o) : -1;
    }

    public int lastIndexOfItem(MaterialUserData element) {
        return super.lastIndexOf(element);
    }

    public boolean removeItem(MaterialUserData element) {
        return super.remove(element);
    }
}
