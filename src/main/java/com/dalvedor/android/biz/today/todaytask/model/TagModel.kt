package com.dalvedor.android.biz.today.todaytask.model

/** A task tag (v2/api/common/tags). */
class TagModel(val tagID: Int = 0, val tagName: String = "")
