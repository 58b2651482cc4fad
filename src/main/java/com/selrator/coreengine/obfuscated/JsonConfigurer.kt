package com.selrator.coreengine.obfuscated

import sm.d_2

// Builder action for a Json instance that enables one boolean option of the builder
object JsonConfigurer : Function1<d_2, Unit> {
    fun configure(builder: d_2) {
        builder.f(true)
    }

    /**
     * Lets this object be passed wherever a (d_2) -> Unit lambda is expected.
     */
    override fun invoke(p1: d_2) {
        configure(p1)
    }
}
