/*
 * Joins the auto session subcomponent and auto screen factory interfaces into one abstract type
 * with no members.
 */
package com.ralnovik.android.myradar.app;

import com.ralnovik.android.common.auto.di.AutoScreenFactory;
import com.ralnovik.android.common.auto.di.AutoSessionSubcomponent;

public abstract class BaseWorkerHost implements
        AutoSessionSubcomponent,
        AutoScreenFactory,
        dagger.hilt.internal.GeneratedComponent {
}
