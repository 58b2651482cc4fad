/*
 * Returns the owner activity's default ViewModel factory as a no-argument function that reads the
 * property anew on each call.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class MyRadarActivitySpecialInlinedViewModelsDefault40(private val owner: ComponentActivity) :
    () -> ViewModelProvider.Factory by owner::defaultViewModelProviderFactory
