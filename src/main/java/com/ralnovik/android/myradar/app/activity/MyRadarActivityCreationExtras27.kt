/*
 * Lazily supplies the creation extras for a view model lookup tied to one activity.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MyRadarActivityCreationExtras27(private val extrasProducer: (() -> CreationExtras)?, private val viewModels: ComponentActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // With no producer given, this reads the activity's default extras afresh on every call.
        return extrasProducer?.invoke() ?: viewModels.defaultViewModelCreationExtras
    }
}
