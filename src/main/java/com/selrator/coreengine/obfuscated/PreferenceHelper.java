/*
 * Reads, writes and removes single values in the app's default SharedPreferences, choosing the
 * typed accessor from the runtime class of the default or of the value. All three methods are
 * static synchronized, so they run one at a time on the class lock. Failures are logged rather
 * than thrown. Writes use apply, which updates the in-memory values at once and saves to disk in
 * the background.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class PreferenceHelper {

    /*get the data from SharedPreferences based on key with default value*/

    public synchronized static <T> T getFromPreference(Context context, String key, T defValue) {
        T value = null;
        try {
            // A null context or key returns null, not the default.
            if ((context != null) && (key != null)) {
                // The order of the checks picks the getter. If the stored value has another type,
                // the getter throws ClassCastException, which is caught and gives null.
                if (defValue instanceof Boolean) {
                    value = (T) Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, (Boolean) defValue));
                } else if (defValue instanceof Float) {
                    value = (T) Float.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, (Float) defValue));
                } else if (defValue instanceof Long) {
                    value = (T) Long.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getLong(key, (Long) defValue));
                } else if (defValue instanceof Integer) {
                    value = (T) Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt(key, (Integer) defValue));
                } else if (defValue instanceof Set) {
                    value = (T) PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, (Set<String>) defValue);
                } else {
                    // Any other default, such as a String or a Double, is read as a string: a null
                    // default becomes the text "null", and a Double of 2.5 becomes "2.5". The
                    // stored string is returned whatever T is.
                    value = (T) PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue + "");
                }
            } else {
                Logger.info("PREF_H", "getFromPreference", "Exception context == null || key == null, context:" + context + ", key: " + key);
            }
        } catch (Exception e) {
            Logger.info(true, "PREF_H", "getFromPreference", "Exception: " + e.getLocalizedMessage());
            value = null;
        }
        return value;
    }

    /*save the data into SharedPreferences based on key*/
    public synchronized static void putToPreference(Context context, String key, Object value) {
        try {
            // A null value is rejected rather than stored; removeFromPreference deletes a key.
            if ((context == null) || (key == null) || (value == null)) {
                Logger.info(true, "PREF_H", "putToPreference", "Exception context == null || key == null || value == null || value == '', context:" + context + ", key: " + key + ", value: " + value);
                return;
            }

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // The branch order mirrors getFromPreference, so a value written here is read back
            // with a default of the same type.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else {
                // Other types are stored as their string form, for example a Double of 2.5 as
                // "2.5", and must be read back with a String default.
                editor.putString(key, value + "");
            }

            editor.apply();
        } catch (Exception e) {
            Logger.info(true, "PREF_H", "putToPreference", "Exception: " + e.getLocalizedMessage());
        }
    }

    /*    remove data from SharedPreferences based on key*/
    public static synchronized void removeFromPreference(Context context, String key) {
        try {
            if ((context == null) || (key == null)) {
                Logger.info("PREF_H", "removeFromPreference", "Exception context == null || key == null, context:" + context + ", key: " + key);
                return;
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Removing a key that is not present has no effect.
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
            Logger.info(true, "PREF_H", "removeFromPreference", "Exception on Removing key - " + key + " and message - " + e.getLocalizedMessage());
        }
    }
}
