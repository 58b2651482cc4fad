/*
 * Lets the component read typed preference values by string key, and ask whether a key is enabled,
 * without knowing how the values are stored.
 */
package com.ralnovik.android.tectonic;

public interface TectonicPreferenceDelegate {
    boolean getBooleanPreference(String key);

    float getFloatPreference(String key);

    int getIntPreference(String key);

    String getStringPreference(String key);

    boolean isPreferenceEnabled(String key);
}
