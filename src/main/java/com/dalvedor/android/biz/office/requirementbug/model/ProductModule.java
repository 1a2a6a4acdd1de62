/*
 * A read-only id and name for one module; the requirement form turns each into a picker option,
 * using the name as the title and the id as the value.
 */
package com.dalvedor.android.biz.office.requirementbug.model;

import com.dalvedor.android.base.http.Model;

/**
 * A module of a product.
 */
public final class ProductModule extends Model {
    private int ModuleID;
    private String Module;

    public int getModuleID() {
        return ModuleID;
    }

    public String getModule() {
        return Module;
    }
}
