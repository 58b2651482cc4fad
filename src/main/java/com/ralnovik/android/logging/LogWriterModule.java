/*
 * Provides the Timber tree for logging, built by LoggingFactory from a context and the
 * DebugLogWriter. A null tree fails Dagger's provides check.
 */
package com.ralnovik.android.logging;

import android.content.Context;

public abstract class LogWriterModule implements dagger.internal.Factory {
    public static timber.log.Timber.Tree provideLogger(Context context, DebugLogWriter logWriter) {
        return (timber.log.Timber.Tree) dagger.internal.Preconditions.checkNotNullFromProvides(LoggingFactory.INSTANCE.createTree(context, logWriter));
    }
}
