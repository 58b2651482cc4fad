package com.ralnovik.android.logging;

import android.content.Context;

public abstract class LogWriterModule implements lk.a_2 {
    /**
     * The logging tree is built from the debug log writer, so that writer has to be provided
     * first.
     */
    public static ln.a_2.c_2 provideLogger(Context context, DebugLogWriter logWriter) {
        return (ln.a_2.c_2) jk.b_2.d(LoggingFactory.instance.createTree(context, logWriter));
    }
}
