package com.ralnovik.android.myradar.preferences.compose;

/**
 * Untyped get and set pair; callers cast the Object to the type they expect.
 */
public interface PrefState {
    Object getValue();

    void setValue(Object value);
}
