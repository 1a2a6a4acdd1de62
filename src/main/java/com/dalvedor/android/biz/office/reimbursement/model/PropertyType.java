package com.dalvedor.android.biz.office.reimbursement.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

/**
 * A fee type of a reimbursement's detail rows (travel, meals ...), as the app's fee-type table
 * (string biz_office_property_type_json) lists them.
 */
public class PropertyType extends Model implements Serializable {
    private static final long serialVersionUID = 1L;
    private int propertyValue;
    private String propertyName;

    public int getPropertyValue() {
        return propertyValue;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
