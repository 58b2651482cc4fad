/*
 * Koin module registering one shared ScoreConverterImpl, injectable as ScoreConverter.
 */
@file:JvmName("ScoreConverterImplKt")

package com.selrator.appex.score.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

val scoreConverterModule = module {
    single { ScoreConverterImpl() } bind ScoreConverter::class
}
