/*
 * Helpers for HTTP interceptors that pick a charset, decide whether a body is readable text, turn
 * a request body into a string, and copy streams into bytes. bodyToString decodes with getCharset,
 * and toByteArray copies through write.
 */
package com.dalvedor.android.base.http.interceptor.utils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Locale
import okhttp3.MediaType
import okhttp3.Request
import okio.Buffer

object HttpInterceptorUtils {

    private val UTF8: Charset = StandardCharsets.UTF_8

    /**
     * Uses the charset parameter of the media type, falling back to UTF-8 when the type is null or
     * names no charset.
     */
    fun getCharset(type: MediaType?): Charset {
        var charset: Charset? = type?.charset(UTF8)
        charset = charset ?: UTF8
        return charset
    }

    fun isPlaintext(mediaType: MediaType?): Boolean {
        if (mediaType == null) return false
        val type = mediaType.type
        if (mediaType.type == "text") {
            return true
        }
        val s = mediaType.subtype.lowercase(Locale.ROOT)
        return s.contains("x-www-form-urlencoded") ||
                s.contains("json") ||
                s.contains("xml") ||
                s.contains("html")
    }

    /**
     * Writes the body of a rebuilt request into an in-memory buffer and decodes it with
     * getCharset. A missing body, or any exception on the way, gives "".
     */
    fun bodyToString(request: Request): String {
        return try {
            val copy = request.newBuilder().build()
            val body = copy.body ?: return ""
            val buffer = Buffer()
            body.writeTo(buffer)
            val charset = getCharset(body.contentType())
            buffer.readString(charset)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Drains the input through write into memory; the input stream is left open for the caller.
     */
    @Throws(IOException::class)
    fun toByteArray(input: InputStream): ByteArray {
        val output = ByteArrayOutputStream()
        write(input, output)
        output.close()
        return output.toByteArray()
    }

    /**
     * Copies in 4 KiB chunks until read returns -1; neither stream is closed here.
     */
    @Throws(IOException::class)
    fun write(inputStream: InputStream, outputStream: OutputStream) {
        val buffer = ByteArray(1024 * 4)
        var length: Int
        while (inputStream.read(buffer).also { length = it } != -1) outputStream.write(
            buffer,
            0,
            length
        )
    }


}
