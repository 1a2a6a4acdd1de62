package com.dalvedor.android.biz.model;

/**
 * A top-level department of the company (an organisation whose ParentID is 0), ordered by its name's pinyin;
 * the 全部 group (id -1) comes first.
 */
public class Department implements Comparable<Department> {
    private final int organizationID;
    private final String name;
    private final String pinyin;

    public Department(long organizationID, String name, String pinyin) {
        this.organizationID = (int) organizationID;
        this.name = name;
        this.pinyin = pinyin;
    }

    public int getOrganizationID() {
        return organizationID;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Department other) {
        int all = Boolean.compare(other.organizationID == -1, organizationID == -1);
        return all != 0 ? all : pinyin.compareTo(other.pinyin);
    }
}
