/*
 * Zero-argument function object that yields the owning activity's default ViewModelProvider
 * factory on every invocation.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SpecialViewModelsDefault10(private val owner: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = owner.defaultViewModelProviderFactory
}
