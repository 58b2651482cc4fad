package com.ralnovik.android.myradar.preferences.compose;

/**
 * A get and set pair over one stored preference value, typed by the value it holds.
 */
public interface PrefState<T> {
    T getValue();

    void setValue(T value);
}
