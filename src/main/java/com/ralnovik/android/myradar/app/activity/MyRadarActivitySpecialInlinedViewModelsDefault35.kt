/*
 * Returns the owner activity's ViewModelStore from a lambda that looks the store up on each call.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class MyRadarActivitySpecialInlinedViewModelsDefault35(private val owner: ComponentActivity) :
    () -> ViewModelStore by { owner.viewModelStore }
