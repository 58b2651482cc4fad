/*
 * Supplies the PrivacyConsentManager, which AppModule builds from consent tracking, the
 * ConsentApi, the PrefRepository and an IO coroutine scope.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;
import com.ralnovik.android.privacy.ConsentTracking;
import com.ralnovik.android.privacy.PrivacyConsentManager;

import privacy.consent.ConsentApi;

import kotlinx.coroutines.CoroutineScope;

public abstract class PrivacyConsentManagerProvider implements dagger.internal.Factory {
  public static PrivacyConsentManager providePrivacyConsentManager(Context app, ConsentTracking consentTracking, ConsentApi consentApi, PrefRepository prefRepository,
      CoroutineScope ioScope) {
    // Because each argument is a dependency, the ConsentApi and PrefRepository providers must
    // resolve before this one. The arguments pass on in order, and a null result throws.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePrivacyConsentManager(app, consentTracking, consentApi, prefRepository, ioScope));
  }
}
