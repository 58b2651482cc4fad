/*
 * Returns the activity's own view model store when invoked, reading it from the activity on each
 * call.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MyRadarActivityViewModelStore2(private val viewModels: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return viewModels.viewModelStore
    }
}
