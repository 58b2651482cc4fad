/*
 * Static helper that injects a PrefRepository into a PermissionsActivity by assigning its
 * prefRepository field directly, with no checks.
 */
package com.ralnovik.android.myradar.permissions.ui;

import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class PermissionsActivityInjections {

    public static void injectPrefRepository(PermissionsActivity instance, PrefRepository prefRepository) {
        instance.prefRepository = prefRepository;
    }

}
