/*
 * Returns the owner's ViewModelStore on every invocation, so the view models it holds belong to
 * that activity.
 */
package com.ralnovik.android.myradar.mars

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MarsViewModelStore8(val owner: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
