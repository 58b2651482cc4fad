/*
 * Splits a record on every comma and keeps empty fields, so "a,,b" gives three.
 */
package com.ralnovik.android.myradar.photos.api

object PhotoListSplitter : Function1<String, List<String>> {
    override fun invoke(line: String) = line.split(",")
}
