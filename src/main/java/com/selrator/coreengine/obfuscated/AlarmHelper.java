/*
 * Schedules, cancels and listens for one-shot broadcast alarms through the system AlarmManager.
 * scheduleAlarm and cancelAlarm build the PendingIntent the same way, from the request code, the
 * intent and the flags, so a cancel call with the same code and an equal intent matches the alarm
 * set earlier. Exact alarms that can fire while the device is idle are used only when
 * isExactAlarmAllowed returns true; otherwise an inexact alarm is set. Errors are logged and never
 * rethrown.
 */
package com.selrator.coreengine.obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class AlarmHelper {
    /**
     * put the alarm
     *
     * @param context   context
     * @param alarminfo request code of the alarm's pending intent
     * @param interval  delay in milliseconds from now
     * @param intent    broadcast intent fired by the alarm
     */
    @SuppressWarnings("all")
    public static void scheduleAlarm(Context context, int alarminfo, long interval, Intent intent) {
        try {
            if (context == null) {
                Logger.info(true, "ALM_H", "registerNewAlarm", "context == null");
                return;
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            int requestCode = alarminfo;
            // The request code is also stored as an extra, so the broadcast delivered by the alarm
            // carries it.
            intent.putExtra("AlarmRequestCode", requestCode);
            int flags;
            // From Android 12 (API 31) each PendingIntent must state its mutability.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent
            // instead of keeping the old ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // The request code keeps PendingIntents apart, so alarms with the same intent but
            // different codes coexist. Scheduling again with the same code replaces the earlier
            // alarm.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, alarminfo, intent, flags);
            long now = System.currentTimeMillis();
            // This is a wall-clock trigger time. For example, an interval of 60000 fires about one
            // minute after this call, and a zero or negative interval gives a time that is already
            // due.
            long time = now + interval;
            // setExactAndAllowWhileIdle fires on time even in idle mode, while the fallback set()
            // lets the system defer and batch the alarm.
            if (isExactAlarmAllowed(context)) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, alarmIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
            }

        } catch (SecurityException e) {
            // Failures are only logged, so the caller cannot tell whether the alarm was set.
            Logger.error(true, "ALM_H", "registerNewAlarm", "SecurityException: " + e.getLocalizedMessage() + "\n from " + intent.getAction());
        } catch (Exception e) {
            Logger.error(true, "ALM_H", "registerNewAlarm", "Exception: " + e.getLocalizedMessage() + "\n from " + intent.getAction());
        }
    }

    /**
     * unRegister a alarm
     *
     * @param context context
     */
    public static void cancelAlarm(Context context, int alarminfo, Intent intent) {
        try {
            if (context == null) {
                Logger.info(true, "ALM_H", "unRegisterAlarm", "context == null");
                return;
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            int requestCode = alarminfo;
            intent.putExtra("AlarmRequestCode", requestCode);
            int flags;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // This PendingIntent is rebuilt with the same request code and flags used by
            // scheduleAlarm. PendingIntent matching ignores extras, so only the code and the
            // intent's action, data, type and component must agree.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);

            if (pendingIntent != null) {
                // The alarm is removed from AlarmManager first, and then the PendingIntent itself
                // is cancelled so it can no longer be sent.
                am.cancel(pendingIntent);
                pendingIntent.cancel();
            }

        } catch (Exception e) {
            Logger.error(true, "ALM_H", "unRegisterAlarm", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Unregister the alarm receiver
     *
     * @param context context
     * @param broadCastReceiver alarm receiver
     */
    public static void unregisterAlarmBroadcast(Context context, BroadcastReceiver broadCastReceiver) {
        if (context == null) {
            Logger.info(true, "ALM_H", "unRegisterAlarmBroadcast", "context == null");
        } else {
            // The receiver must have been registered with this context. Android throws
            // IllegalArgumentException otherwise, and this method does not catch it.
            context.unregisterReceiver(broadCastReceiver);
        }
    }

    /**
     * Register the alarm receiver
     *
     * @param context           context
     * @param broadCastReceiver alarm receiver
     * @param action            registered intent action
     */
    public static void registerAlarmBroadcast(Context context, BroadcastReceiver broadCastReceiver, String action) {
        try {
            if (context == null) {
                Logger.info(true, "ALM_H", "registerAlarmBroadcast", "context == null");
            } else {
                // The filter matches only the single given action.
                IntentFilter filter = new IntentFilter(action);
                CommonUtils.registerReceiver(context, broadCastReceiver, filter, true);
            }
        } catch (Exception e) {
            Logger.error(true, "ALM_H", "registerAlarmBroadcast", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * To check if app can schedule exact alarms.
     * On API level 31 and above this is asked from the AlarmManager.
     * @param context context
     * @return true if App can schedule exact alarms
     */
    public static boolean isExactAlarmAllowed(Context context){
        boolean exactAlarmAllowed = true;
        // Below API 31 exact alarms need no runtime grant, and a null context also returns true,
        // so callers then take the exact path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context != null){
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            exactAlarmAllowed = am.canScheduleExactAlarms();
        }
        return exactAlarmAllowed;
    }

}
