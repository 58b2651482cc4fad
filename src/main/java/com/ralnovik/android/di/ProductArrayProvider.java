/*
 * Supplies the Product2 array from AppModule's provideMyRadarSkus. A null array throws.
 */
package com.ralnovik.android.di;

import app.billing.products.Product2;

public abstract class ProductArrayProvider implements dagger.internal.Factory {
  public static Product2[] provideProducts() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMyRadarSkus());
  }
}
