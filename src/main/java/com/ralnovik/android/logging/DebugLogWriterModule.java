/*
 * Provides the DebugLogWriter by passing the context, preference repository and coroutine scope to
 * LoggingFactory.INSTANCE.createLogWriter. The result then goes through Dagger's provides check,
 * so a null writer throws at once instead of being injected.
 */
package com.ralnovik.android.logging;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;

import kotlinx.coroutines.CoroutineScope;

public abstract class DebugLogWriterModule implements dagger.internal.Factory {
    public static DebugLogWriter provideDebugLogWriter(Context context, PrefRepository prefRepository, CoroutineScope coroutineScope) {
        return (DebugLogWriter) dagger.internal.Preconditions.checkNotNullFromProvides(LoggingFactory.INSTANCE.createLogWriter(context, prefRepository, coroutineScope));
    }
}
