/*
 * Yields creation extras from the given producer if it is set and returns non-null, and otherwise
 * the owner activity's default extras.
 */
package com.ralnovik.android.myradar.mars

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class MarsCreationExtras3(
    val extrasProducer: Function0<CreationExtras?>?,
    val owner: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: run { owner.defaultViewModelCreationExtras }
    }
}
