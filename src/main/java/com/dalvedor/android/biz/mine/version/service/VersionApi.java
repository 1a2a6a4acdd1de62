/*
 * Declares two Retrofit GET calls: one for the list of article groups, and one for pages of a
 * single group's articles, chosen by the group id.
 */
package com.dalvedor.android.biz.mine.version.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.mine.version.model.Article;
import com.dalvedor.android.biz.mine.version.model.DalvedorArticleGroup;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * Feature-introduction articles, on the CMS base URL.
 */
public interface VersionApi {

    @GET("api/Article/GetDalvedorArticleGroup")
    Observable<Response<List<DalvedorArticleGroup>>> getDalvedorArticleGroup();

    /**
     * pageIndex and pageSize are sent as given. Each page comes back with the group's total count,
     * so a caller can tell when to stop loading.
     */
    @GET("api/Article/GetDalvedorArticleList")
    Observable<Response<Article>> getDalvedorArticleList(@Query("articleGroupID") int articleGroupID,
                                                         @Query("pageIndex") int pageIndex,
                                                         @Query("pageSize") int pageSize);
}
