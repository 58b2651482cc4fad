package com.ralnovik.android.myradar.preferences.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.ralnovik.android.myradar.prefs.PrefStore;

public final class PrefProviderGetter {
    public static final PrefProviderGetter INSTANCE = new PrefProviderGetter();

    public final PrefStore getPrefProvider(Composer composer, int changed) {
        // startReplaceableGroup and endReplaceableGroup bracket the body and must stay paired. The
        // trace start and end run only while a trace is in progress.
        composer.startReplaceableGroup(1033651240);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1033651240, changed, -1, "com.ralnovik.android.myradar.preferences.compose.ComposePrefProvider.<get-prefProvider> (ComposePrefProvider.kt:52)");
        }
        PrefStore prefStore = (PrefStore) composer.consume(ComposePrefProviderKt.getLocalPrefProvider());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return prefStore;
    }
}
