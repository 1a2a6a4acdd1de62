package com.dalvedor.android.biz.office.knowledge.model

import com.dalvedor.android.base.http.Model

/** A knowledge-base category (a tab). */
class KnowledgeBaseCategory(val wikiCatID: Int = 0, val wikiCat: String = "") : Model()
