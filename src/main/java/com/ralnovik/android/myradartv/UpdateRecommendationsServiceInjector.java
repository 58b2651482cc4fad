/*
 * Static setters that assign the forecast data source, the coroutine scope and the preference
 * repository straight into the fields of an UpdateRecommendationsService.
 */
package com.ralnovik.android.myradartv;

import com.ralnovik.android.myradar.forecast.api.ForecastDataSource;
import com.ralnovik.android.myradar.prefs.PrefRepository;

import kotlinx.coroutines.CoroutineScope;

public abstract class UpdateRecommendationsServiceInjector {
  public static void setForecastDataSource(UpdateRecommendationsService updateRecommendationsService,
      ForecastDataSource forecastDataSource) {
    updateRecommendationsService.forecastDataSource = forecastDataSource;
  }

  public static void setIntentServiceScope(UpdateRecommendationsService updateRecommendationsService,
      CoroutineScope intentServiceScope) {
    // The scope is stored exactly as given. No new scope is created here, so the service works in
    // whatever CoroutineScope the caller supplies.
    updateRecommendationsService.intentServiceScope = intentServiceScope;
  }

  public static void setPrefRepository(UpdateRecommendationsService updateRecommendationsService,
      PrefRepository prefRepository) {
    updateRecommendationsService.prefRepository = prefRepository;
  }
}
