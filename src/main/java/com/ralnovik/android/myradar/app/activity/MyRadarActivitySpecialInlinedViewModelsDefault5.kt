/*
 * Returns the owner activity's ViewModelStore from a lambda that reads the store anew on each
 * call.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class MyRadarActivitySpecialInlinedViewModelsDefault5(
    private val owner: ComponentActivity,
) : () -> ViewModelStore by { owner.viewModelStore }
