/*
 * Keeps the app in the foreground while a drive is being detected, and runs a TripDetector for as
 * long as the service lives. onCreate first asks the engine manager's notification provider for a
 * notification. If there is none, it builds a default one that opens the app's launch activity. It
 * then calls startForeground with that notification, saves a description of it, and creates and
 * starts the detector only when DEMDrivingEngineManager has a context. onDestroy stops the
 * detector and removes the notification. onStartCommand stops the service whenever the manager has
 * no context.
 */
package com.selrator.coreEngine.driving;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selrator.coreEngine.common.NotificationBuilder;
import com.selrator.coreEngine.common.ServiceNotificationHelper;
import com.selrator.coreEngine.common.NotificationUtils;
import com.selrator.coreEngine.common.Logger;
import com.selrator.coreEngine.config.SdkConfig;
import com.selrator.coreEngine.detection.trip.TripDetector;
import helpers.ErrorLogHelper;

public class DriveDetectionService extends Service
{
   /**
    * Stays null when the manager had no context during onCreate, which is why onDestroy checks it
    * before stopping.
    */
   public TripDetector tripDetector;
   @Override
   public void onCreate()
   {
      super.onCreate();
      Notification notification = null;
      if (null != DEMDrivingEngineManager.getContext())
      {
         DEMDrivingEngineManager.IDrivingEngineNotificationProvider notificationProvider = DEMDrivingEngineManager.getInstance().getNotificationProvider();
         if (null != notificationProvider)
         {
            notification = notificationProvider.onTripDetectionNotificationReceived();
            if (null != notification)
            {
               NotificationUtils.show(notification, this);
            }
         }
      }
      // Reached when no provider is registered or the provider returned null, so the service still
      // has a notification for startForeground.
      if (null == notification)
      {
         Intent intent = new Intent();
         PackageManager packageManager = getPackageManager();
         if (null != packageManager && !TextUtils.isEmpty(getPackageName()))
         {
            // getLaunchIntentForPackage can return null for a package with no launch activity, so
            // both PendingIntent calls below substitute an empty Intent.
            intent = packageManager.getLaunchIntentForPackage(getPackageName());
         }
         // From Android O the builder takes a channel id, name and importance, and the
         // PendingIntent adds FLAG_IMMUTABLE; older versions use the compat builder and only
         // FLAG_UPDATE_CURRENT.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
         {
            notification = new NotificationBuilder(this, "DRIVE_DETECTION_ID", "Detection", NotificationManager.IMPORTANCE_DEFAULT)
                                   .setDetails("Detecting a Drive", "",
                                               PendingIntent.getActivity(this, 1001, null == intent ? new Intent() : intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE),
                                               getApplicationInfo().icon)
                                   .build();
         }
         else
         {
            notification = new NotificationBuilder(this, "DRIVE_DETECTION_ID")
                                   .setDetailsCompat("Detecting a Drive", "",
                                                     PendingIntent.getActivity(this, 1001, null == intent ? new Intent() : intent, PendingIntent.FLAG_UPDATE_CURRENT),
                                                     getApplicationInfo().icon)
                                   .buildCompat();
         }
         Logger.log(true, "DDS", "startForegroundNotification", "");
         // Both branches promote the service under the same notification id, so only the source of
         // the notification differs between them.
         startForeground(20180608, notification);
         ServiceNotificationHelper.saveDetectionNotification(this, NotificationUtils.describe(notification, this) + "");
      }
      else
      {
         Logger.log(true, "DDS", "startForegroundNotification", "");
         startForeground(20180608, notification);
         ServiceNotificationHelper.saveDetectionNotification(this, NotificationUtils.describe(notification, this) + "");
      }
      Logger.log(true, ErrorLogHelper.concat(new StringBuilder(), SdkConfig.LOG_TAG_PREFIX, "DDS"), "onCreate", "Foreground Drive Detection Service");
      if (null != DEMDrivingEngineManager.getContext())
      {
         // Detection only begins when the manager is initialised; otherwise the service runs in
         // the foreground with no detector until onStartCommand stops it.
         tripDetector = new TripDetector(this);
         tripDetector.start();
      }
   }
   @Nullable
   @Override
   public IBinder onBind(Intent intent)
   {
      return null;
   }

   @Override
   public void onDestroy()
   {
      Logger.log(true, ErrorLogHelper.concat(new StringBuilder(), SdkConfig.LOG_TAG_PREFIX, "DDS"), "onDestroy", "Foreground Drive Detection Service");
      if (null != tripDetector)
      {
         tripDetector.stop();
      }
      // Passing true also removes the notification shown by startForeground.
      stopForeground(true);
      this.tripDetector = null;
      super.onDestroy();
   }
   @Override
   public final int onStartCommand(Intent intent, int flags, int startId)
   {
      super.onStartCommand(intent, flags, startId);
      Logger.log(true, "DDS", "onStartCommand", "Drive Detection Service; StartId: " + startId);
      if (null == DEMDrivingEngineManager.getContext())
      {
         Logger.log(true, ErrorLogHelper.concat(new StringBuilder(), SdkConfig.LOG_TAG_PREFIX, "DDS"), "onStartCommand", "Context null - Stopping : " + startId);
         // Because no detector was created without a context, the onDestroy that follows skips the
         // detector stop.
         stopSelf();
      }
      // START_NOT_STICKY means the system will not recreate the service after killing it.
      return Service.START_NOT_STICKY;
   }
}
