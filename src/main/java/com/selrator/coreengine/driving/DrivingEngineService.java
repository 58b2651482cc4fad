/*
 * Foreground service that records a trip. It feeds incoming locations to a TripManager and reports
 * an objection code when it shuts down. onCreate publishes the static instance and goes foreground
 * with the provider's recording notification or a default one. When the engine manager has a
 * context, it also creates the TripManager and registers a receiver for stop and resume
 * broadcasts. Each onStartCommand passes the "location" extra to the manager, or stops the service
 * when it is absent. The stop broadcast stores objectionCode and ends the trip. onDestroy shuts
 * the manager down, removes the notification, unregisters the receiver and broadcasts
 * OBJECTION_ACTION carrying objectionCode before clearing the instance.
 */
package com.selrator.coreEngine.driving;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrator.coreEngine.common.NotificationBuilder;
import com.selrator.coreEngine.common.PreferenceStore;
import com.selrator.coreEngine.common.ServiceNotificationHelper;
import com.selrator.coreEngine.common.NotificationUtils;
import com.selrator.coreEngine.common.Logger;
import com.selrator.coreEngine.config.SdkConfig;
import com.selrator.coreEngine.broadcast.BroadcastActions;
import helpers.ErrorLogHelper;

public class DrivingEngineService extends Service
{
   public TripManager tripManager;
   /**
    * Set at the start of onCreate and cleared as the last step of onDestroy, so getInstance
    * returns null outside that window.
    */
   public static DrivingEngineService instance;
   /**
    * Stays 0 unless a stop broadcast with extras arrives; onDestroy sends whatever value it holds
    * at that moment.
    */
   public int objectionCode;

   @Nullable
   @Override
   public IBinder onBind(Intent intent)
   {
      return null;
   }

   @Override
   public void onCreate()
   {
      super.onCreate();
      instance = this;
      Logger.log(true, "DES", "startForegroundNotificationInternal",
                 "Foreground Notification is started");
      Notification notification = null;
      if (null != DEMDrivingEngineManager.getContext())
      {
         DEMDrivingEngineManager.IDrivingEngineNotificationProvider notificationProvider = DEMDrivingEngineManager.getInstance().getNotificationProvider();
         if (null != notificationProvider)
         {
            notification = notificationProvider.onTripRecordingNotificationReceived();
            if (null != notification)
            {
               NotificationUtils.show(notification, this);
            }
         }
      }
      if (null == notification)
      {
         // getServiceName never returns an empty string, so the title always reads "<name> is
         // running".
         String serviceName = getServiceName();
         Intent intent = new Intent();
         PackageManager packageManager = getPackageManager();
         if (null != packageManager && !TextUtils.isEmpty(getPackageName()))
         {
            intent = packageManager.getLaunchIntentForPackage(getPackageName());
         }
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
         {
            notification = new NotificationBuilder(this, "TRIP_DETECTION_ID", "Recording", NotificationManager.IMPORTANCE_DEFAULT)
                                   .setDetails(serviceName + " is running", "Tap here for more information.",
                                               PendingIntent.getActivity(this, 1000, null == intent ? new Intent() : intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE),
                                               getApplicationInfo().icon)
                                   .build();
         }
         else
         {
            String appName = "Driving Engine Service";
            if (!TextUtils.isEmpty(getServiceName()))
            {
               appName = getServiceName();
            }
            notification = new NotificationBuilder(this, "TRIP_DETECTION_ID")
                                   .setDetailsCompat(appName + " is running", "Tap here for more information.",
                                                     PendingIntent.getActivity(this, 1000, null == intent ? new Intent() : intent, PendingIntent.FLAG_UPDATE_CURRENT),
                                                     getApplicationInfo().icon)
                                   .buildCompat();
         }
         // Uses a different notification id from the drive detection service, so the two
         // foreground notifications do not replace each other.
         startForeground(20160107, notification);
         ServiceNotificationHelper.saveRecordingNotification(this, NotificationUtils.describe(notification, this) + "");
      }
      else
      {
         startForeground(20160107, notification);
         ServiceNotificationHelper.saveRecordingNotification(this, NotificationUtils.describe(notification, this) + "");
      }
      Logger.log(true, ErrorLogHelper.concat(new StringBuilder(), SdkConfig.LOG_TAG_PREFIX, "DES"), "onCreate", "Foreground Driving Engine Service");
      if (null != DEMDrivingEngineManager.getContext())
      {
         // The manager and receiver exist only when the engine has a context; otherwise locations
         // are ignored and unregistering in onDestroy fails into the catch below.
         tripManager = new TripManager(this);
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction(BroadcastActions.STOP_TRIP_ACTION);
         intentFilter.addAction(BroadcastActions.RESUME_TRIP_ACTION);
         // RECEIVER_NOT_EXPORTED limits delivery of the stop and resume actions to broadcasts sent
         // from within this app.
         ContextCompat.registerReceiver(instance, callbackReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
      }
      ServiceNotificationHelper.scheduleNotificationUpdate(this);
   }

   @Override
   public void onDestroy()
   {
      Logger.log(true, ErrorLogHelper.concat(new StringBuilder(), SdkConfig.LOG_TAG_PREFIX, "DES"), "onDestroy", "Foreground Driving Engine Service");
      if (null != tripManager)
      {
         // The trip manager is shut down before the notification is removed and before the
         // objection broadcast goes out.
         tripManager.shutdown();
      }
      stopForegroundNotification();
      try
      {
         // When onCreate skipped registration, unregisterReceiver throws IllegalArgumentException,
         // which is logged here instead of aborting the rest of onDestroy.
         instance.unregisterReceiver(callbackReceiver);
         callbackReceiver = null;
      }
      catch (Exception e)
      {
         String tag = ErrorLogHelper.concat(new StringBuilder(), SdkConfig.LOG_TAG_PREFIX, "DES");
         ErrorLogHelper.logException(e, ErrorLogHelper.startMessage("Exception : "), true, tag, "onDestroy");
      }
      Logger.logEvent("DES", "broadcastToDrivingEngine");
      // Sent through the application context because this service is being torn down; listeners
      // receive 0 when no stop broadcast set a code.
      getApplicationContext().sendBroadcast(new Intent().setAction(BroadcastActions.OBJECTION_ACTION).putExtra("OBJECTION", objectionCode));
      super.onDestroy();
      Log.d("onDestroy", "onDestroy of DrivingEngineService Called");
      instance = null;
   }

   public static DrivingEngineService getInstance()
   {
      return instance;
   }

   /**
    * TextUtils.isEmpty treats null as empty, so both a null and a blank app name fall back to
    * "Driving Engine Service".
    */
   public final String getServiceName()
   {
      String serviceName = NotificationUtils.getAppName(this);
      return TextUtils.isEmpty(serviceName) ? "Driving Engine Service" : serviceName;
   }

   public void stopForegroundNotification()
   {
      Logger.log(true, "DES", "stopForegroundNotification",
                 ErrorLogHelper.startMessage("Foreground Notification is stopped with Timestamp - ").append(System.currentTimeMillis()).toString());
      // The removal time is stored under "notificationTs" before the notification is actually
      // removed.
      PreferenceStore.putLong(getApplicationContext(), "notificationTs", System.currentTimeMillis());
      stopForeground(true);
   }
   @Override
   public void onLowMemory()
   {
      super.onLowMemory();
      try
      {
         // System.gc is only a request; the runtime may ignore it.
         System.gc();
      }
      catch (Exception e)
      {
         ErrorLogHelper.logException(e, ErrorLogHelper.startMessage("Exception: "), true, "DES", "onLowMemory");
      }
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId)
   {
      super.onStartCommand(intent, flags, startId);
      Logger.log(true, "DES", "onStartCommand", "Driving Engine Service; StartId: " + startId);
      if (null == DEMDrivingEngineManager.getContext())
      {
         // stopSelf does not return from this method, so the location check below still runs; with
         // no context tripManager is null and the location is dropped.
         stopSelf();
      }
      if (intent.hasExtra("location"))
      {
         Location location = intent.getParcelableExtra("location");
         // If the sender gave no timestamp, the current time is used as the last-received time.
         long lastReceivedTs = intent.getLongExtra("last_received_ts", System.currentTimeMillis());
         if (null != tripManager)
         {
            tripManager.processLocation(location, lastReceivedTs, null, null, false);
         }
      }
      else
      {
         Logger.log(true, "DES", "startTrip", "Drive detection location missing, stopping trip");
         NotificationUtils.appendLog("Drive detection location missing, stopping trip \n", this);
         // Stopping here runs onDestroy, which still broadcasts OBJECTION_ACTION with the current
         // objectionCode.
         stopSelf();
      }
      return Service.START_NOT_STICKY;
   }
   @Override
   public void onTaskRemoved(final Intent rootIntent)
   {
      super.onTaskRemoved(rootIntent);
      Logger.log(true, "DES", "onTaskRemoved", "onTaskRemoved called ");
   }
   @Override
   public void onTrimMemory(int level)
   {
      try
      {
         System.gc();
         Logger.log(true, "DES", "onTrimMemory", "System.gc() invoked: " + level);
      }
      catch (Exception e)
      {
         ErrorLogHelper.logException(e, ErrorLogHelper.startMessage("Exception: "), true, "DES", "onTrimMemory");
      }
   }

   /**
    * Assigned during construction, so it already exists when onCreate registers it.
    */
   public BroadcastReceiver callbackReceiver = new BroadcastReceiver()
   {
      @Override
      public void onReceive(Context context, Intent intent)
      {
         if (null != intent)
         {
            if (null != intent.getAction() && intent.getAction().equals(BroadcastActions.STOP_TRIP_ACTION))
            {
               // A stop broadcast without extras is ignored entirely; extras that lack a key yield
               // 0 from getInt.
               if (null != intent.getExtras())
               {
                  Logger.log(true, "DES", "callbackServiceBroadcastReceiver", "Stopping trip");
                  final int terminationId = intent.getExtras().getInt("terminationId");
                  final int terminationType = intent.getExtras().getInt("terminationType");
                  // Stored here so that onDestroy can report the code when the service later
                  // stops.
                  objectionCode = intent.getExtras().getInt("OBJECTION");
                  if (null != tripManager)
                  {
                     tripManager.endTrip(terminationId, terminationType);
                  }
               }
            }
            else if (null != intent.getAction() && intent.getAction().equals(BroadcastActions.RESUME_TRIP_ACTION))
            {
               if (null != tripManager)
               {
                  tripManager.resumeTrip();
               }
            }
         }
      }
   };
}
