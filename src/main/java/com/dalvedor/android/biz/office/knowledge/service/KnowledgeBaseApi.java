package com.dalvedor.android.biz.office.knowledge.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.knowledge.model.KnowledgeBase;
import com.dalvedor.android.biz.office.knowledge.model.KnowledgeBaseCategory;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The sales knowledge base: categories, articles by category and keyword, pinning. */
public interface KnowledgeBaseApi {

    @GET("api/Wiki/GetWikiCategory")
    Observable<Response<List<KnowledgeBaseCategory>>> getCategory();

    /** wikiCatID (0: all), keyword, pageIndex, pageSize. */
    @GET("api/Wiki/GetWikiList")
    Observable<Response<KnowledgeBase>> getKnowledgeBaseList(@QueryMap Map<String, Object> params);

    /** pkWiki, status (1 pin, 0 unpin). */
    @GET("api/Wiki/UpdateWikiTopStatus")
    Observable<Response<Object>> updateTopStatus(@QueryMap Map<String, Object> params);
}
