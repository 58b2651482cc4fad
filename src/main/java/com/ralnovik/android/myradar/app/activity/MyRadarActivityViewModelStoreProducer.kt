package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's [ViewModelStore] to its lazily created view models.
 */
class MyRadarActivityViewModelStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    /**
     * Read on every call rather than captured, so the store is looked up lazily.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
