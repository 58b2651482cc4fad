package com.ralnovik.android.myradar.dialog.model

/**
 * Subclasses keep the NORMAL size and the unlimited show limit.
 */
sealed class IndexedDialogModel(val index: Int, key: String) : DialogModel(key)
