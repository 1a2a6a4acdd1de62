/*
 * Holds one page of articles plus the total count the server reports across all pages. A caller
 * can compare that total with the rows it has already loaded to tell whether more pages remain.
 */
package com.dalvedor.android.biz.mine.version.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * One page of a group's feature-introduction articles (VersionApi.getDalvedorArticleList) and the total.
 */
public final class Article extends Model {
    private int TotalCount;
    private List<ArticleModel> ArticleList;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<ArticleModel> getArticleList() {
        return ArticleList;
    }

    /**
     * One article. CoverPath and ArticleID are kept but are not bound by
     * FunctionIntroducedAdapter.
     */
    public static final class ArticleModel extends Model {
        private int ArticleID;
        private String Title;
        private String Abstract;
        private String CoverPath;
        /**
         * The publish time is kept as the server's text and is shown unparsed.
         */
        private String PublishTime;

        public int getArticleID() {
            return ArticleID;
        }

        public String getTitle() {
            return Title;
        }

        public String getAbstract() {
            return Abstract;
        }

        public String getCoverPath() {
            return CoverPath;
        }

        public String getPublishTime() {
            return PublishTime;
        }
    }
}
