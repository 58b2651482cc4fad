/*
 * Defines the Koin module that creates a single ArityLoggingImpl bound as ArityLogging. It also
 * adds operators that let an AtomicReference back a delegated property. Each dependency can be
 * passed in directly; otherwise it is resolved from Koin. The exception is the coroutine scope,
 * which defaults to a new scope on Dispatchers.Default.
 */
package com.selrator.appex.logging

import android.content.SharedPreferences
import com.selrator.appex.logging.convert.LoggingConverter
import com.selrator.appex.logging.data.db.ArityLoggingDb
import com.selrator.appex.logging.http.LoggingEndpoint
import com.squareup.moshi.Moshi
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Any non-null argument replaces the Koin lookup for that dependency. The default scope is created
 * only once, when the singleton is first built.
 */
internal fun arityLoggingModule(
    moshi: Moshi? = null,
    loggingConfig: LoggingConfig? = null,
    snapshot: DeviceSnapshot? = null,
    loggingEndpoint: LoggingEndpoint? = null,
    coroutineScope: CoroutineScope? = null,
    loggingProvider: LoggingProvider? = null,
    sharedPreferences: SharedPreferences? = null,
    arityLoggingDb: ArityLoggingDb? = null,
    loggingConverter: LoggingConverter? = null
): Module =
    module {
        // the logging provider is optional; a failed lookup yields null
        single { ArityLoggingImpl(moshi ?: get(), loggingConfig ?: get(), snapshot ?: get(), loggingEndpoint ?: get(), coroutineScope ?: CoroutineScope(Dispatchers.Default), try { loggingProvider ?: getOrNull() } catch (e: Exception) { null }, arityLoggingDb ?: get(), sharedPreferences ?: get(), loggingConverter ?: get()) } bind ArityLogging::class
    }

/**
 * Lets a property be declared as "var x by ref", so each read goes through get().
 */
operator fun <Y> AtomicReference<Y>.getValue(x: Any?, p: KProperty<*>): Y = get()

/**
 * Each assignment calls set(), replacing the value outright with no compare step.
 */
operator fun <Y> AtomicReference<Y>.setValue(x: Any?, p: KProperty<*>, value: Y) {
    set(value)
}
