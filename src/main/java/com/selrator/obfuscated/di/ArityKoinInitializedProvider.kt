/*
 * Exposes whether ArityKoin has been initialized, as a no-argument Boolean function.
 */
package com.selrator.obfuscated.di

import com.selrator.appex.di.ArityKoin

object ArityKoinInitializedProvider : () -> Boolean {
    override fun invoke(): Boolean = ArityKoin.initialized
}
