package com.dalvedor.android.biz.today.material.materialList.model;

import kotlin.Metadata;

import java.util.ArrayList;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u0012\u0012\u0004\u0012\u00020\u00020\u0001j\b\u0012\u0004\u0012\u00020\u0002`\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/today/material/materialList/model/MaterialList;", "Ljava/util/ArrayList;", "Lcom/dalvedor/android/biz/today/material/materialList/model/MaterialListData;", "Lkotlin/collections/ArrayList;", "()V", "module-biz-today_release"}, xi = 48)
public final class MaterialList extends ArrayList<MaterialListData> {
    @Override
    public final boolean contains(Object element) {
        if (element instanceof MaterialListData)
            return containsItem((MaterialListData) element);
        return false;
    }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof MaterialListData)
            return indexOfItem((MaterialListData) element);
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof MaterialListData)
            return lastIndexOfItem((MaterialListData) element);
        return -1;
    }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof MaterialListData)
            return removeItem((MaterialListData) element);
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public MaterialListData removeItemAt(int index) {
        return super.remove(index);
    }

    public boolean containsItem(MaterialListData data) {
        return super.contains(data);
    }

    public int indexOfItem(MaterialListData data) {
        return super.indexOf(data);
    }

    public final MaterialListData removeAt(int index) {
        return removeItemAt(index);
    }

    public int lastIndexOfItem(MaterialListData data) {
        return super.lastIndexOf(data);
    }

    public boolean removeItem(MaterialListData data) {
        return super.remove(data);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
