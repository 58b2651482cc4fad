/*
 * Builds a PrivacyConsentScreen from five dependencies through one static create method that a
 * generated dependency graph can call without knowing the constructor.
 */
package com.ralnovik.android.common.auto.screen;

import androidx.car.app.CarContext;

import com.ralnovik.android.auto.AaEventsMediator;
import com.ralnovik.android.common.auto.presenter.PermissionsPresenter;
import com.ralnovik.android.privacy.PrivacyConsentManager;

import kotlinx.coroutines.CoroutineScope;

public abstract class PrivacyConsentScreenFactory implements dagger.internal.Factory {
  /**
   * Returns a new screen on every call, passing each argument unchanged in constructor order.
   */
  public static PrivacyConsentScreen create(CarContext ctx, CoroutineScope ioScope, AaEventsMediator aaEvents, PermissionsPresenter permissionsPresenter, PrivacyConsentManager consentManager) {
    return new PrivacyConsentScreen(ctx, ioScope, aaEvents, permissionsPresenter, consentManager);
  }
}
