/*
 * Base for dialog models that carry an index, with the default limit and size.
 */
package com.ralnovik.android.myradar.dialog.model

abstract class IndexedDialogModel(val index: Int, key: String) : DialogModel(key)
