/*
 * Builds a Koin module that registers one DrivingEngineImpl singleton under the DrivingEngine
 * type.
 */
package com.selrator.appex.driving.dem

import android.content.Context
import com.selrator.appex.core.ExceptionManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchDrivingEngineModule(
    context: Context? = null,
    exceptionManager: ExceptionManager? = null
) = module {
    single {
        // Non-null arguments win; otherwise the Android context and ExceptionManager come from
        // Koin.
        DrivingEngineImpl(
            context ?: androidContext(),
            exceptionManager ?: get<ExceptionManager>()
        )
    } bind DrivingEngine::class
}
