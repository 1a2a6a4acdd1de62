package com.dalvedor.android.biz.office.requirementbug.search.event;

/**
 * A search of the type (17 requirements, 18 bugs) found results; its keyword goes to the history.
 */
public final class RequirementBugSearchEvent {
    private final int type;
    private final String keyword;

    public RequirementBugSearchEvent(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }
}
