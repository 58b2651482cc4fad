/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config is not
 * served by Maven Central). A fetch posts the app's id, locale and version to the remote config
 * service at the app's setting `remote_config_fetch_url` (the loopback stand-in
 * stubs/remoteconfig/RemoteConfigStubServer) and activates the entries it answers; until then, or
 * when the service can't be reached, every key is absent and reads give the library's static
 * defaults ("" and false), on which the app falls back to its own defaults. Activated values are
 * kept in the app's storage, so that the next start begins with them, as the library does. A fetch
 * within the minimum fetch interval of the last one keeps the active values. Only the members that
 * the app calls.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.common.internal.StringResourceValueReader;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activeValues = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long lastFetchMillis;

    private FirebaseRemoteConfig() {
        SharedPreferences stored = storage();
        if (stored != null) {
            for (Map.Entry<String, ?> entry : stored.getAll().entrySet()) {
                activeValues.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Where the activated values are kept: the default FirebaseApp's storage, if it is initialized. */
    private static SharedPreferences storage() {
        try {
            return FirebaseApp.getInstance().getApplicationContext()
                    .getSharedPreferences("frc_firebase_activate", Context.MODE_PRIVATE);
        } catch (IllegalStateException notInitialized) {
            return null;
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** The task's result says whether the fetched entries changed the active values. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, this::fetchAndActivateNow);
    }

    private boolean fetchAndActivateNow() throws IOException {
        long now = System.currentTimeMillis();
        if (lastFetchMillis != 0 && now - lastFetchMillis < settings.getMinimumFetchIntervalInSeconds() * 1000) {
            return false;
        }
        FirebaseApp app = FirebaseApp.getInstance();
        Context context = app.getApplicationContext();
        String base = new StringResourceValueReader(context).getString("remote_config_fetch_url");
        if (base == null) {
            throw new IOException("No remote config service is set (remote_config_fetch_url)");
        }
        JSONObject request = new JSONObject();
        try {
            request.put("appId", app.getOptions().getApplicationId())
                    .put("packageName", context.getPackageName())
                    .put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .put("countryCode", Locale.getDefault().getCountry())
                    .put("languageCode", Locale.getDefault().toLanguageTag())
                    .put("platformVersion", String.valueOf(Build.VERSION.SDK_INT))
                    .put("timeZone", TimeZone.getDefault().getID());
        } catch (Exception e) {
            throw new IOException(e);
        }
        URL url = new URL(base + "v1/projects/" + app.getOptions().getProjectId() + "/namespaces/firebase:fetch");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        JSONObject answer;
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("Remote config fetch answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
        lastFetchMillis = now;
        Map<String, String> fetched = new HashMap<>();
        JSONObject entries = answer.optJSONObject("entries");
        if (entries != null) {
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, entries.optString(key));
            }
        }
        synchronized (activeValues) {
            if ("NO_CHANGE".equals(answer.optString("state")) || fetched.equals(activeValues)) {
                return false;
            }
            activeValues.clear();
            activeValues.putAll(fetched);
        }
        SharedPreferences.Editor editor = storage().edit().clear();
        for (Map.Entry<String, String> entry : fetched.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
        return true;
    }

    public String getString(String key) {
        String value;
        synchronized (activeValues) {
            value = activeValues.get(key);
        }
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        Map<String, String> active;
        synchronized (activeValues) {
            active = new HashMap<>(activeValues);
        }
        for (Map.Entry<String, String> entry : active.entrySet()) {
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
