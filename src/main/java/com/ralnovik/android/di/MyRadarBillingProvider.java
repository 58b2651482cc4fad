package com.ralnovik.android.di;

import android.content.Context;

import app.billing.products.Product2;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.myradar.billing.MyRadarBilling;
import com.ralnovik.android.myradar.billing.PurchaseCache;
import com.ralnovik.android.myradar.prefs.PrefRepository;

import kotlinx.coroutines.CoroutineScope;

public abstract class MyRadarBillingProvider implements dagger.internal.Factory {
  /**
   * ioScope and mainScope share the type CoroutineScope, so only argument order tells them apart, and
   * swapping them still compiles.
   */
  public static MyRadarBilling provideMyRadarBilling(Context app, Analytics analytics, PurchaseCache purchaseCache, PrefRepository prefRepository, CoroutineScope ioScope, CoroutineScope mainScope,
      Product2[] skus) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMyRadarBilling(app, analytics, purchaseCache, prefRepository, ioScope, mainScope, skus));
  }
}
