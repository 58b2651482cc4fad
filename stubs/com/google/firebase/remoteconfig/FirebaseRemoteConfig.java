/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config is not
 * served by Maven Central). There is no remote config service here: a fetch activates nothing,
 * so every key is absent and reads give the library's static defaults ("" and false), on which
 * the app falls back to its own defaults. Only the members that the app calls.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activeValues = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Nothing is fetched, so nothing new is activated: the task's result is false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : activeValues.entrySet()) {
            final String value = entry.getValue();
            all.put(entry.getKey(), new FirebaseRemoteConfigValue() {
                @Override
                public String asString() {
                    return value;
                }

                @Override
                public boolean asBoolean() {
                    return Boolean.parseBoolean(value);
                }
            });
        }
        return Collections.unmodifiableMap(all);
    }
}
