/*
 * Returns the owner activity's default ViewModel factory as a no-argument function. The property
 * is read on each invocation.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class MyRadarActivitySpecialInlinedViewModelsDefault46(private val owner: ComponentActivity) :
    () -> ViewModelProvider.Factory by owner::defaultViewModelProviderFactory
