package com.selrator.coreengine.obfuscated;

/**
 * Logging sink; errors go to logError as structured ErrorInfo rather than text.
 */
public interface EventLogger {

    /** General use logging */
    void logMessage(String message);

    void logEvent(String source, String eventName, String eventDetails);

    void logEntry(boolean isError, String source, String eventName, String error);

    /** Dedicated method to log errors. */
    void logError(ErrorInfo error);
}
