/*
 * Holds one key-person contact as a mutable, serializable model: a name, a cellphone string and an
 * integer sort value, each with a plain getter and setter. A second constructor takes an extra
 * mask and an unused marker and delegates to the first.
 */
package com.dalvedor.android.biz.today.renewalbonus.create.module;

import com.dalvedor.android.base.http.Model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class KeyPersonContact extends Model implements Serializable {


    private  String name;
    private  String cellphone;
    private   int sortValue;

    public KeyPersonContact(String name, String cellphone, int sortValue) {
        super();
        this.name = name;
        this.cellphone = cellphone;
        this.sortValue = sortValue;
    }


    // sortValue falls back to 0 when bit 4 of the mask is set
    public KeyPersonContact(String name, String cellphone, int sortValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only the sort value depends on the mask. For example, mask 4 with sortValue 9 stores 0,
        // while mask 0 or 3 keeps 9. Name and cellphone pass through unchanged.
        this(name, cellphone, (mask & 4) != 0 ? 0 : sortValue);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCellphone() {
        return this.cellphone;
    }

    public final void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public final int getSortValue() {
        return this.sortValue;
    }

    public final void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }
}
