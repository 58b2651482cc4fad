/*
 * Contract the fragment component implements so that Hilt_NotificationChannelPermissionFragment
 * can inject a NotificationChannelPermissionFragment instance.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

// Injector for NotificationChannelPermissionFragment
public interface NotificationChannelPermissionFragmentInjector {
    void inject(NotificationChannelPermissionFragment notificationChannelPermissionFragment);

}
