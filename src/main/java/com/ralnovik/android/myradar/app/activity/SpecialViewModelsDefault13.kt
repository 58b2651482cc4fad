/*
 * Function object that hands back the owning activity's default ViewModelProvider factory whenever
 * it is invoked.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SpecialViewModelsDefault13(private val owner: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = owner.defaultViewModelProviderFactory
}
