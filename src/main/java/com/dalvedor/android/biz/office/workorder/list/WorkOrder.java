/*
 * Holds one page of the work order list response: the page's rows and the total across all pages.
 * Getters return the stored values exactly as they are.
 */
package com.dalvedor.android.biz.office.workorder.list;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * One page of work orders and how many there are in all.
 */
public final class WorkOrder extends Model {
    private int TotalCount;
    /**
     * This list may hold fewer rows than TotalCount when more pages exist.
     */
    private List<Item> WorkOrderList;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<Item> getWorkOrderList() {
        return WorkOrderList;
    }

    /** A row of the list. */
    public static final class Item extends Model {
        private int ID;
        private String OrderNumber;
        private String Category;
        private String Description;
        /**
         * Status is the numeric state and StatusName is its display text, both as the server sends
         * them.
         */
        private int Status;
        private String StatusName;
        private String Company;
        private String CreatorName;
        private String CreateTime;

        public int getID() {
            return ID;
        }

        public String getOrderNumber() {
            return OrderNumber;
        }

        public String getCategory() {
            return Category;
        }

        public String getDescription() {
            return Description;
        }

        public int getStatus() {
            return Status;
        }

        public String getStatusName() {
            return StatusName;
        }

        public String getCompany() {
            return Company;
        }

        public String getCreatorName() {
            return CreatorName;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
