/*
 * A one-method contract for injecting dependencies into a HotspotAlertsPreferencesFragment
 * instance.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public
interface HotspotAlertsPreferencesInjector {
    void inject(HotspotAlertsPreferencesFragment fragment);
}
