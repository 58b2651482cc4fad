/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigValue (firebase-config is not
 * served by Maven Central); see FirebaseRemoteConfig.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    boolean asBoolean();
}
