/*
 * Returns the owner activity's ViewModelStore, which is looked up each time the lambda is invoked
 * rather than at construction.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class MyRadarActivitySpecialInlinedViewModelsDefault47(private val owner: ComponentActivity) :
    () -> ViewModelStore by { owner.viewModelStore }
