/*
 * Declares the single call that injects dependencies into a LightningNotifDialogFragment.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment;

public interface LightningNotifDialogFragmentComponent {
    void injectLightningNotifDialogFragment(LightningNotifDialogFragment instance);
}
