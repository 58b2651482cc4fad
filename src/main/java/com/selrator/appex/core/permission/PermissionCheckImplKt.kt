/*
 * Builds a Koin module that provides one PermissionCheckImpl bound as PermissionCheck. Any
 * argument left null is resolved from the Koin graph when the singleton is first created.
 */
@file:JvmName("PermissionCheckImplKt")

package com.selrator.appex.core.permission

import android.content.Context
import android.content.SharedPreferences
import com.selrator.appex.logging.ArityLogging
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchPermissionCheckerModule(
    context: Context? = null,
    sharedPreferences: SharedPreferences? = null,
    logger: ArityLogging? = null
) =
    module {
        single {
            PermissionCheckImpl(
                context = context ?: androidContext(),
                sharedPreferences = sharedPreferences ?: get(),
                logger = logger ?: try {
                    // If the ArityLogging lookup is missing or throws, the result is null, and the
                    // checker then runs without change logging.
                    getOrNull<ArityLogging>()
                } catch (e: Exception) {
                    null
                }
            )
        } bind PermissionCheck::class
    }
