/*
 * Returns the owner activity's default ViewModel factory through a bound property reference that
 * is read each time it is called.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class MyRadarActivitySpecialInlinedViewModelsDefault43(private val owner: ComponentActivity) :
    () -> ViewModelProvider.Factory by owner::defaultViewModelProviderFactory
