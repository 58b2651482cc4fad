/*
 * Contract that Hilt_PermissionFragment.injectDependencies casts its component to, in order to
 * inject a PermissionFragment.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

// Injector for PermissionFragment
public interface PermissionFragmentInjector {
    void inject(PermissionFragment permissionFragment);

}
