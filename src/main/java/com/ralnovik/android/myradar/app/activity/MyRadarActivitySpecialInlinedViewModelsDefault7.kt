/*
 * Returns the owner activity's default ViewModel factory as a no-argument function, re-reading the
 * property on every invocation.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class MyRadarActivitySpecialInlinedViewModelsDefault7(
    private val owner: ComponentActivity,
) : () -> ViewModelProvider.Factory by owner::defaultViewModelProviderFactory
