package com.dalvedor.android.biz.business.webpage

import java.io.Serializable

/**
 * 网页的封面图和摘要，随网址一起交给 WebPageActivity
 */
data class WebExtraInfo(val coverPath: String?, val abstract: String?) : Serializable
