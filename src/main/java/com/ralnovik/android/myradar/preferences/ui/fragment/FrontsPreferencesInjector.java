/*
 * A one-method contract for injecting dependencies into a FrontsPreferencesFragment instance.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public
interface FrontsPreferencesInjector {
    void inject(FrontsPreferencesFragment fragment);
}
