/*
 * Holds thirty-eight string ids as non-final public static ints: twelve Alt fields and twenty-six
 * lettered fields. Taken together, the values form one unbroken ascending run. The lettered block
 * comes first in value order, even though the Alt block is declared first.
 */
package com.ralnovik.android.common.tectonic;

public abstract class TectonicStringIds {
  /**
   * The Alt values step by one from here up to stringIdAltL, which is 2132018416. stringIdAltA is
   * exactly one above stringIdZ, so the two blocks meet with no gap.
   */
  public static int stringIdAltA = 2132018405;

  public static int stringIdAltB = 2132018406;

  public static int stringIdAltC = 2132018407;

  public static int stringIdAltD = 2132018408;

  public static int stringIdAltE = 2132018409;

  public static int stringIdAltF = 2132018410;

  public static int stringIdAltG = 2132018411;

  public static int stringIdAltH = 2132018412;

  public static int stringIdAltI = 2132018413;

  public static int stringIdAltJ = 2132018414;

  public static int stringIdAltK = 2132018415;

  public static int stringIdAltL = 2132018416;

  /**
   * stringIdA to stringIdZ step by one, from 2132018379 to 2132018404. So stringIdZ minus
   * stringIdA is 25, one less than the number of lettered fields.
   */
  public static int stringIdA = 2132018379;

  public static int stringIdB = 2132018380;

  public static int stringIdC = 2132018381;

  public static int stringIdD = 2132018382;

  public static int stringIdE = 2132018383;

  public static int stringIdF = 2132018384;

  public static int stringIdG = 2132018385;

  public static int stringIdH = 2132018386;

  public static int stringIdI = 2132018387;

  public static int stringIdJ = 2132018388;

  public static int stringIdK = 2132018389;

  public static int stringIdL = 2132018390;

  public static int stringIdM = 2132018391;

  public static int stringIdN = 2132018392;

  public static int stringIdO = 2132018393;

  public static int stringIdP = 2132018394;

  public static int stringIdQ = 2132018395;

  public static int stringIdR = 2132018396;

  public static int stringIdS = 2132018397;

  public static int stringIdT = 2132018398;

  public static int stringIdU = 2132018399;

  public static int stringIdV = 2132018400;

  public static int stringIdW = 2132018401;

  public static int stringIdX = 2132018402;

  public static int stringIdY = 2132018403;

  public static int stringIdZ = 2132018404;
}
