/*
 * Static setters that each write one dependency straight into a field of the given FcmService,
 * replacing any earlier value. An FcmServiceInjector implementation can call them to populate a
 * service; the three are independent, so their order does not matter.
 */
package app.push;

import com.ralnovik.android.myradar.notifications.DeviceDetailsUploader;
import com.ralnovik.android.myradar.notifications.PushNotificationRepository;
import com.ralnovik.android.myradar.notifications.service.FcmService;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class FcmServiceInjection {
  public static void injectDeviceDetailsUploader(FcmService service, DeviceDetailsUploader deviceDetailsUploader) {
    service.deviceDetailsUploader = deviceDetailsUploader;
  }

  public static void injectPrefRepository(FcmService service, PrefRepository prefRepository) {
    service.prefRepository = prefRepository;
  }

  public static void injectPushNotificationRepository(FcmService service, PushNotificationRepository pushNotificationRepository) {
    service.pushNotificationRepository = pushNotificationRepository;
  }
}
