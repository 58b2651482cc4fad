package com.ralnovik.android.di;

import privacy.consent.ConsentApi;

import retrofit2.b0_2;

public abstract class RetrofitServiceOneProvider implements lk.a_2 {
  /**
   * No instance is kept in this class; every call goes back to ApiServiceModule.
   */
  public static ConsentApi createServiceOne(b0_2.b_2 retrofitBuilder) {
    return jk.b_2.d(ApiServiceModule.INSTANCE.providePrivacyApi(retrofitBuilder));
  }
}
