/*
 * Reports whether the configured keep-alive foreground timeout has passed since the first check.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.KeepAliveEventConfig;

public class KeepAliveTimeoutDetector {

  private final long timeoutMillis;
  private long firstSeenTime = 0;

  public KeepAliveTimeoutDetector() {
    KeepAliveEventConfig config = EventConfigRepository.getConfigOrDefault(
        "keepAlive", KeepAliveEventConfig.class);
    // get the timeout and save in milliseconds.
    timeoutMillis = config.getForegroundTimeoutSeconds() * 1000L;
  }

  /**
   * The first call only records its time and returns false. Later calls return true once the gap
   * reaches the timeout: 30 s becomes 30000 ms, so a first call at 1000 and a call at 31000 return
   * true. A time of 0 counts as unset.
   */
  public boolean checkDetectionTimeout(long timeMillis) {
    if (firstSeenTime != 0 &&
        (timeMillis - firstSeenTime) >= timeoutMillis) {
      Logger.logInfo(true, "DDT",
          "hasDetectionTimedOut",
          "Drive detection has timeout out!!");
      return true;
    }

    if (firstSeenTime == 0) {
      firstSeenTime = timeMillis;
    }

    return false;
  }
}
