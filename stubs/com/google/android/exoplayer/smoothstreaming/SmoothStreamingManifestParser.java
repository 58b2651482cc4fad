/*
 * Stand-in for ExoPlayer 1's com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifestParser
 * (ExoPlayer 1 is not served by Maven Central): only its MissingFieldException, which the details
 * view model throws when a hurricane carries no details key.
 */
package com.google.android.exoplayer.smoothstreaming;

import java.io.IOException;

public class SmoothStreamingManifestParser {

    public static class MissingFieldException extends IOException {
        public MissingFieldException(String fieldName) {
            super("Missing required field: " + fieldName);
        }
    }
}
