/*
 * Returns the owner activity's ViewModelStore. The lambda reads it at call time rather than when
 * this object is created.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class MyRadarActivitySpecialInlinedViewModelsDefault50(private val owner: ComponentActivity) :
    () -> ViewModelStore by { owner.viewModelStore }
