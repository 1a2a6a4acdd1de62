/*
 * A read-only id and label for one version, as getProductVersionList returns them for a given
 * product id.
 */
package com.dalvedor.android.biz.office.requirementbug.model;

import com.dalvedor.android.base.http.Model;

/**
 * A released version of a product.
 */
public final class ProductVersion extends Model {
    private int VersionID;
    private String Version;

    public int getVersionID() {
        return VersionID;
    }

    public String getVersion() {
        return Version;
    }
}
