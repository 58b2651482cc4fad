package com.selrator.appex.registration.networking

import okhttp3.Interceptor

/**
 * Adds the stored session to every request.
 */
interface SessionInterceptor : Interceptor
