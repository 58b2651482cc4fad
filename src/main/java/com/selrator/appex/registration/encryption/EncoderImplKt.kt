/*
 * Registers one EncoderImpl, also bound as Encoder. The defaults are UTF-8 and NO_WRAP, so encoded
 * text has no line breaks.
 */
package com.selrator.appex.registration.encryption

import android.util.Base64
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchEncoderModule(
    charset: Charset = StandardCharsets.UTF_8,
    encoding: Int = Base64.NO_WRAP,
) = module {
    single<EncoderImpl> {
        EncoderImpl(
            charset = charset,
            encoding = encoding,
        )
    } bind Encoder::class
}
