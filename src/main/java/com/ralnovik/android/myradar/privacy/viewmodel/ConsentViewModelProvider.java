/*
 * Exposes the ConsentViewModel name as a key, wrapped in Dagger's non-null check for provided
 * values.
 */
package com.ralnovik.android.myradar.privacy.viewmodel;

public abstract class ConsentViewModelProvider implements dagger.internal.Factory {
   public static String getConsentViewModelKey() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(ConsentViewModelNames.getConsentViewModelName());
   }
}
