/*
 * Supplies the notification TagsApi through ApiServiceModule, which receives the Context and a
 * Retrofit.Builder. A null result throws.
 */
package com.ralnovik.android.di;

import android.content.Context;

import app.notifications.tags.TagsApi;

import retrofit2.Retrofit;

public abstract class NotificationApiProvider implements dagger.internal.Factory {
  public static TagsApi provideNotificationApi(Context app, Retrofit.Builder retrofitBuilder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiServiceModule.INSTANCE.provideNotificationApi(app, retrofitBuilder));
  }
}
