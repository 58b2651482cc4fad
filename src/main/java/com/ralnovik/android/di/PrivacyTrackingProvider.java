/*
 * Passes its seven arguments unchanged to AppModule.providePrivacyTracking and returns the result
 * after Dagger's non-null check, which throws NullPointerException if the module returns null.
 * Nothing is cached. SingletonCImpl calls it inside the DoubleCheck provider for
 * PrivacyConsentManager, so it runs once per component.
 */
package com.ralnovik.android.di;

import android.app.Application;

import app.billing.products.Product2;

import com.ralnovik.android.config.RemoteConfig;
import com.ralnovik.android.myradar.billing.MyRadarBilling;
import com.ralnovik.android.myradar.billing.PurchaseCache;
import com.ralnovik.android.myradar.prefs.PrefRepository;
import com.ralnovik.android.privacy.ConsentTracking;

import kotlinx.coroutines.CoroutineScope;

public abstract class PrivacyTrackingProvider implements dagger.internal.Factory {
  /**
   * Returns the ConsentTracking built by AppModule.providePrivacyTracking; its scope argument is
   * the one named defaultScope.
   */
  public static ConsentTracking providePrivacyTracking(Application context, MyRadarBilling billing, PrefRepository prefRepository, PurchaseCache purchaseCache, RemoteConfig config,
      CoroutineScope defaultScope, Product2[] products) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePrivacyTracking(context, billing, prefRepository, purchaseCache, config, defaultScope, products));
  }
}
