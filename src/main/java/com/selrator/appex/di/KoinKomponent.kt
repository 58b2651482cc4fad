package com.selrator.appex.di

import kotlin.jvm.Throws

/**
 * Abstraction to comply with Koin Component and provide access to [ArityKoin]
 */
interface KoinKomponent : wm.a_2 {
    /**
     * Reference to current running Koin instance
     *
     * @throws ArityKoinNotStartedException If Arity's Koin instance hasn't been started prior to
     * accessing the reference
     */
    @Throws(ArityKoinNotStartedException::class)
    override fun getKoin(): vm.a_2
}
