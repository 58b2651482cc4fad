package com.ralnovik.android.di;

import app.billing.products.Product2;

public abstract class ProductArrayProvider implements lk.a_2 {
  /**
   * No array is kept in this class; every call goes back to AppModule.
   */
  public static Product2[] provideProducts() {
    return jk.b_2.d(AppModule.INSTANCE.provideMyRadarSkus());
  }
}
