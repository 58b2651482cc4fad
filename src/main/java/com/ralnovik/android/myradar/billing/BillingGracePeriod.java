/*
 * Defines a shared two-day billing grace period as a Duration constant with a getter.
 */
package com.ralnovik.android.myradar.billing;

import java.time.Duration;

public abstract class BillingGracePeriod {
  public static final Duration gracePeriod = Duration.ofDays(2L);

  public static final Duration getGracePeriod() {
    return gracePeriod;
  }
}
