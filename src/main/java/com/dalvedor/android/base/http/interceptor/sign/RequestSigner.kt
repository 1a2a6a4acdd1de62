package com.dalvedor.android.base.http.interceptor.sign

import com.dalvedor.android.base.http.interceptor.utils.HttpInterceptorUtils
import okhttp3.MediaType
import okhttp3.Request

/**
 * What ApiVersionInterceptor signs: text bodies only (JSON, form, XML, HTML, text/\*), read whole
 * in their own charset.
 */
object RequestSigner {

    fun isSignable(mediaType: MediaType?): Boolean = HttpInterceptorUtils.isPlaintext(mediaType)

    fun getBodyString(request: Request): String = HttpInterceptorUtils.bodyToString(request)
}
