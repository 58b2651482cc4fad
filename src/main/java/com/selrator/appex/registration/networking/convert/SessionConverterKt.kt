/*
 * Supplies a Koin module holding one shared SessionConverterImpl, resolvable by the
 * SessionConverter type.
 */
@file:JvmName("SessionConverterKt")

package com.selrator.appex.registration.networking.convert

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchSessionConverterModule(): Module = module {
    single { SessionConverterImpl() } bind SessionConverter::class
}
