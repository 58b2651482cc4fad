/*
 * Joins Hilt's ViewModelComponent with its view-model factories entry point in one abstract type
 * without members.
 */
package com.ralnovik.android.myradar.app;

public abstract class BaseReceiverHost implements
        dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
