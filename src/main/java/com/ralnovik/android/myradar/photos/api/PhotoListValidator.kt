/*
 * Accepts a split record only when it has exactly three fields: a non-empty id and two parseable
 * numbers.
 */
package com.ralnovik.android.myradar.photos.api

object PhotoListValidator : Function1<List<String>, Boolean> {
    override fun invoke(line: List<String>): Boolean = line.run {
        size == 3 && get(0).isNotEmpty() && get(1).toDoubleOrNull() != null && get(2).toDoubleOrNull() != null
    }
}
