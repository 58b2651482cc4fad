package com.selrator.appex.mobilityscore.networking.convert;

public abstract class MobilityScoreConverterDefaults {

  static {
    MobilityScoreConverter.Companion companion = MobilityScoreConverter.Companion;
  }

  // Calls toDayString, filling in the default date pattern when bit 2 of the mask is set.
  public static String toDayString(MobilityScoreConverter converter,
      long time, String format, int defaultsMask, Object marker) {
    // A non-null marker means a super call, which this helper cannot forward.
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toDayString");
    }
    // Mask bit 2 stands for format; time always comes from the caller.
    if ((defaultsMask & 2) != 0) {
      format = "yyyy-MM-dd";
    }

    return converter.toDayString(time, format);
  }
}
