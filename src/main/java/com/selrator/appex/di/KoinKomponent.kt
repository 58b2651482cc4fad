package com.selrator.appex.di

import kotlin.jvm.Throws
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Abstraction to comply with Koin Component and provide access to [ArityKoin]
 */
interface KoinKomponent : KoinComponent {
    /**
     * Reference to current running Koin instance
     *
     * @throws ArityKoinNotStartedException If Arity's Koin instance hasn't been started prior to
     * accessing the reference
     */
    @Throws(ArityKoinNotStartedException::class)
    override fun getKoin(): Koin =
        if (ArityKoin.initialized) ArityKoin.instance.koin else throw ArityKoinNotStartedException()
}
