package com.selrator.appex.provider;

import android.app.NotificationChannelGroup;

public abstract class NotificationChannelGroupFactory {

    /**
     * Creates a notification channel group with the given id and name.
     */
    public static NotificationChannelGroup createNotificationChannelGroup(String id, CharSequence name) {
        // NotificationChannelGroup exists only from API 26; callers must check the version first.
        return new NotificationChannelGroup(id, name);
    }


}
