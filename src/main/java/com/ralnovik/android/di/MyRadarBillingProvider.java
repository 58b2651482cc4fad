package com.ralnovik.android.di;

import android.content.Context;

import app.billing.products.Product2;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.myradar.billing.MyRadarBilling;
import com.ralnovik.android.myradar.billing.PurchaseCache;
import com.ralnovik.android.myradar.prefs.PrefRepository;

import kotlinx.coroutines.h0_2;

public abstract class MyRadarBillingProvider implements lk.a_2 {
  /**
   * ioScope and mainScope share the type h0_2, so only argument order tells them apart, and
   * swapping them still compiles.
   */
  public static MyRadarBilling provideMyRadarBilling(Context app, Analytics analytics, PurchaseCache purchaseCache, PrefRepository prefRepository, h0_2 ioScope, h0_2 mainScope,
      Product2[] skus) {
    return jk.b_2.d(AppModule.INSTANCE.provideMyRadarBilling(app, analytics, purchaseCache, prefRepository, ioScope, mainScope, skus));
  }
}
