/*
 * Holds one group's id and display name; the id is the articleGroupID that getDalvedorArticleList
 * takes to fetch that group's pages.
 */
package com.dalvedor.android.biz.mine.version.model;

import com.dalvedor.android.base.http.Model;

/**
 * A group (tab) of feature-introduction articles.
 */
public final class DalvedorArticleGroup extends Model {
    private int ArticleGroupID;
    private String GroupName;

    public int getArticleGroupID() {
        return ArticleGroupID;
    }

    public String getGroupName() {
        return GroupName;
    }
}
