/*
 * Declares the single call that injects dependencies into a NotificationDialogFragment.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment;

public interface NotificationDialogFragmentComponent {
    void injectNotificationDialogFragment(NotificationDialogFragment instance);
}
