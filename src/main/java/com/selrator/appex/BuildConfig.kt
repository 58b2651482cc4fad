package com.selrator.appex

/**
 * The SDK library's build constants (the build of this app has no separate library module to
 * generate them).
 */
object BuildConfig {
    const val DEBUG = false
    const val LIBRARY_PACKAGE_NAME = "com.selrator.appex"
    const val VERSION_NAME = "2.2.1"
    const val VERSION_CODE = 20201
}
