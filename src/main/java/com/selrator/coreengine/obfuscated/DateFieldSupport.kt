package com.selrator.coreengine.obfuscated

/**
 * Marks the date fields of the engine's beans that are written as dates, not as numbers.
 */
class DateFieldSupport {
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FIELD)
    annotation class DateField
}
