/*
 * Supplies a Koin module holding one shared DefaultNotificationProvider, built from the given
 * context or else Koin's Android context.
 */
@file:JvmName("DefaultNotificationProviderKt")

package com.selrator.appex.provider

import android.content.Context

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

internal fun defaultNotificationProviderModule(context: Context? = null) =
    module {
        single { DefaultNotificationProvider(context ?: androidContext()) }
    }
