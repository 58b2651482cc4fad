/*
 * Returns the owner activity's default ViewModel factory through a bound property reference, so
 * each call reads the current value.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class MyRadarActivitySpecialInlinedViewModelsDefault37(private val owner: ComponentActivity) :
    () -> ViewModelProvider.Factory by owner::defaultViewModelProviderFactory
