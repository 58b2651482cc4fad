package com.ralnovik.android.myradar.app.services.forecast

import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** The first non-null [value], polled for up to 10 s while the main looper runs; null if none came. */
internal fun <T : Any> await(value: () -> T?): T? {
    repeat(200) {
        value()?.let { return it }
        Thread.sleep(50)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
    return null
}
