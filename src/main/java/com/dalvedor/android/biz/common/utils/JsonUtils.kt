package com.dalvedor.android.biz.common.utils

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson3(src: Any?): String = gson.toJson(src)

    /** null for null or empty JSON. */
    @JvmStatic
    fun <T> fromJson3(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /** For generic types, given as a TypeToken's type; null for null or empty JSON. */
    @JvmStatic
    fun <T> fromJson2(json: String?, type: Type): T = gson.fromJson(json, type)
}

fun Any.toJson3(): String = JsonUtils.toJson3(this)
