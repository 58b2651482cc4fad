/*
 * Empty abstract class with no members, so it declares no bindings itself.
 */
package com.ralnovik.android.myradar.notifications;

public abstract class NotificationsModule {
}
