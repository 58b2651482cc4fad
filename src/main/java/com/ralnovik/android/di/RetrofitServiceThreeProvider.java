package com.ralnovik.android.di;

import app.notifications.tags.TagsApi;

import retrofit2.b0_2;

public abstract class RetrofitServiceThreeProvider implements lk.a_2 {
  /**
   * No instance is kept in this class; every call goes back to ApiServiceModule.
   */
  public static TagsApi createServiceThree(b0_2.b_2 retrofitBuilder) {
    return jk.b_2.d(ApiServiceModule.INSTANCE.provideNotificationApi(retrofitBuilder));
  }
}
