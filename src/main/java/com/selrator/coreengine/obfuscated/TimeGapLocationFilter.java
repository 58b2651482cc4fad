/*
 * accept returns true to drop a fix received less than 700 ms after the last fix it let through.
 */
package com.selrator.coreengine.obfuscated;

public class TimeGapLocationFilter implements LocationFilter {
  private final DiagnosticLogger logger;
  private long lastTimestamp = 0;

  public TimeGapLocationFilter(DiagnosticLogger logger) {
    this.logger = logger;
  }

  @Override
  public int getPriority() {
    return -1;
  }

  @Override
  public boolean isExclusive() {
    return false;
  }

  @Override
  public boolean accept(GpsLocation point) {
    // Check if the location is received within 700 ms from the last
    final long timeStampDifference = point.getReceivedTime() - lastTimestamp;
    if (timeStampDifference < 700) {
      logger.log(false,
          "GI_F",
          "filterLocation",
          "Filtered point: " + point.toString() + " - Duration: " + timeStampDifference);
      return true;
    }
    else {
      // Only kept fixes move the reference, so close fixes are measured from the last kept one:
      // one kept at 1000, 1500 dropped, 1800 kept.
      lastTimestamp = point.getReceivedTime();
    }

    return false;
  }
}
