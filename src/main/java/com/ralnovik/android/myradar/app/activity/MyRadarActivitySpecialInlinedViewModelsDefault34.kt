/*
 * Returns the owner activity's default ViewModel factory as a no-argument function, reading the
 * property again on every call.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class MyRadarActivitySpecialInlinedViewModelsDefault34(private val owner: ComponentActivity) :
    () -> ViewModelProvider.Factory by owner::defaultViewModelProviderFactory
