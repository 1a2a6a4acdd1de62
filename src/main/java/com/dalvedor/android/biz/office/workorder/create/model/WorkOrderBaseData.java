/*
 * Holds the choices the new-work-order form offers. The getters return the stored lists and values
 * exactly as filled, with no copies or defaults.
 */
package com.dalvedor.android.biz.office.workorder.create.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * The new-work-order form's choices: the categories, each with the colleague who handles it, and
 * the tags offered.
 */
public final class WorkOrderBaseData extends Model {
    private List<Category> CategoryFilter;
    private List<String> WorkOrderTags;

    public List<Category> getCategoryFilter() {
        return CategoryFilter;
    }

    public List<String> getWorkOrderTags() {
        return WorkOrderTags;
    }

    /**
     * One category and the colleague who handles it, with that colleague's id and name as read
     * from the response.
     */
    public static final class Category extends Model {
        private String Category;
        private int DalvedorUserID;
        private String DalvedorUserName;

        public String getCategory() {
            return Category;
        }

        public int getDalvedorUserID() {
            return DalvedorUserID;
        }

        public String getDalvedorUserName() {
            return DalvedorUserName;
        }
    }
}
