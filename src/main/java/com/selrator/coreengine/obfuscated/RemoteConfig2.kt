package com.selrator.coreengine.obfuscated

import tj.c_2

internal data class RemoteConfig2(@c_2("lastConfigTs") val lastConfigTs: Long = 0) {
    override fun toString(): String = "RemoteConfig(lastConfigTs=$lastConfigTs)"
}
