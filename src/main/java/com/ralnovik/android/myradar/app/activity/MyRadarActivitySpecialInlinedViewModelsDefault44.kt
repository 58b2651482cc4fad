/*
 * Returns the owner activity's ViewModelStore. The lambda defers the lookup until the function is
 * called.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class MyRadarActivitySpecialInlinedViewModelsDefault44(private val owner: ComponentActivity) :
    () -> ViewModelStore by { owner.viewModelStore }
