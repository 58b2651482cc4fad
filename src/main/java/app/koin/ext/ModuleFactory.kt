/*
 * Creates a KoinModule, applies the declaration block to it, then returns it.
 */
package app.koin.ext

import modules.KoinModule

fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: KoinModule.() -> Unit
): KoinModule {

    val module = KoinModule(createdAtStart)
    module.moduleDeclaration()
    return module
}
