@file:JvmName("ListExtKt")

package com.selrator.appex.core.extension

/**
 * Joins the elements of this list into one string, separated by [delimiter]
 */
fun <E : Any> List<E>.flattenToDelimitedString(delimiter: String = ","): String {
    return if (this.isNotEmpty()) {
        buildString {
            this@flattenToDelimitedString.forEachIndexed { index, element ->
                if (index > 0) append(delimiter)
                append(element)
            }
        }
    } else {
        ""
    }
}
