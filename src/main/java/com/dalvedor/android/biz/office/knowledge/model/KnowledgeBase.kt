package com.dalvedor.android.biz.office.knowledge.model

import com.dalvedor.android.base.http.Model

/** One page of knowledge-base articles and how many match in all. */
class KnowledgeBase(val totalCount: Int = 0, val list: MutableList<KnowledgeBaseModel> = mutableListOf()) : Model() {

    /** An article: [topStatus] 1 when pinned. */
    class KnowledgeBaseModel(
        val pkWiki: String = "",
        val wikiTitle: String = "",
        val wikiCat: String = "",
        val updateName: String = "",
        val updateTime: String = "",
        var topStatus: Int = 0
    ) : Model()
}
