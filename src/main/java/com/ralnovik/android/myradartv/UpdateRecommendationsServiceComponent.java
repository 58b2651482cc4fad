/*
 * Component contract that injects an UpdateRecommendationsService's dependencies in one call.
 */
package com.ralnovik.android.myradartv;

public interface UpdateRecommendationsServiceComponent {
  void inject(UpdateRecommendationsService updateRecommendationServiceWorker);
}
