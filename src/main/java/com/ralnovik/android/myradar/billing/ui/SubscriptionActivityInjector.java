/*
 * Declares the Hilt component method that injects a SubscriptionActivity's fields.
 */
package com.ralnovik.android.myradar.billing.ui;

public interface SubscriptionActivityInjector {
    void injectSubscriptionActivity(SubscriptionActivity subscriptionActivity);
  }
