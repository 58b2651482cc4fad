/*
 * Returns the owning activity's default ViewModelProvider.Factory, read from the activity each
 * time the function is invoked.
 */
package com.ralnovik.android.myradar.mars

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MarsViewModelFactory1(val owner: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.defaultViewModelProviderFactory
    }
}
