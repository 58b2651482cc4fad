/*
 * Single-method contract for filling in an FcmService's dependencies.
 */
package app.push;

import com.ralnovik.android.myradar.notifications.service.FcmService;

public interface FcmServiceInjector {
  void inject(FcmService fcmService);
}
