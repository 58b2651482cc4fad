package com.ralnovik.android.myradar.prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A preference row that shows and edits one float (a slider): BasePrefFragment reads the stored
 * value into it and stores what the listener reports.
 */
public interface FloatPrefView {
    float getValue();

    void setValue(float value);

    void setChangeListener(Function1<? super Float, Unit> listener);
}
