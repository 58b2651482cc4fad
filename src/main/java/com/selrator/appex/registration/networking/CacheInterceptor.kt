package com.selrator.appex.registration.networking

import okhttp3.Interceptor

/**
 * An interceptor that sets how the HTTP cache serves the SDK's responses.
 */
interface CacheInterceptor : Interceptor
