/*
 * Returns the owner activity's ViewModelStore. The lambda reads it at call time, not when this
 * object is built.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class MyRadarActivitySpecialInlinedViewModelsDefault38(private val owner: ComponentActivity) :
    () -> ViewModelStore by { owner.viewModelStore }
