/*
 * Hands back the activity's default view model factory, reading it from the activity each time it
 * is invoked.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MyRadarActivityProviderFactory16(private val viewModels: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return viewModels.defaultViewModelProviderFactory
    }
}
