package com.ralnovik.android.myradar.video.api

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads a String reply body as plain text (the live-stream list and the aviation replies are
 * returned as `Response<String>` and parsed by the app itself); other types go on to the next
 * converter.
 */
object PlainTextConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
}
