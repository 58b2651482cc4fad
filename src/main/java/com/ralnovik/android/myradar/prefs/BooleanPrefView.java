package com.ralnovik.android.myradar.prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A preference row that shows and edits one boolean: BasePrefFragment reads the stored value into
 * it and stores what the listener reports.
 */
public interface BooleanPrefView {
    boolean getValue();

    void setValue(boolean value);

    void setChangeListener(Function1<? super Boolean, Unit> listener);

    void setEnabled(boolean enabled);
}
