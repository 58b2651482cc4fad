/*
 * Contract the activity component must implement so that Hilt_PermissionsActivity.inject() can
 * inject a PermissionsActivity.
 */
package com.ralnovik.android.myradar.permissions.ui;

// Injector for PermissionsActivity
public interface PermissionsActivityInjector {

    void inject(PermissionsActivity permissionsActivity);

}
