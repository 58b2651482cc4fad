/*
 * Returns the owner activity's ViewModelStore from a lambda that reads the store afresh on every
 * call.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class MyRadarActivitySpecialInlinedViewModelsDefault41(private val owner: ComponentActivity) :
    () -> ViewModelStore by { owner.viewModelStore }
