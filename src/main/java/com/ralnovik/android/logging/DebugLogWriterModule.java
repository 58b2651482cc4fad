package com.ralnovik.android.logging;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;

import kotlinx.coroutines.h0_2;

public abstract class DebugLogWriterModule implements lk.a_2 {
    /**
     * Builds the debug log writer through the shared LoggingFactory instance. The result is cast
     * to DebugLogWriter, so a factory returning any other type fails here with ClassCastException.
     */
    public static DebugLogWriter provideDebugLogWriter(Context context, PrefRepository prefRepository, h0_2 coroutineScope) {
        return (DebugLogWriter) jk.b_2.d(LoggingFactory.instance.createLogWriter(context, prefRepository, coroutineScope));
    }
}
