/*
 * Base for dialog models that always use the FULLSCREEN size.
 */
package com.ralnovik.android.myradar.dialog.model

abstract class FullscreenDialogModel(key: String, maxShowCount: Int = Int.MAX_VALUE) :
    DialogModel(key, maxShowCount, DialogSize.FULLSCREEN)
