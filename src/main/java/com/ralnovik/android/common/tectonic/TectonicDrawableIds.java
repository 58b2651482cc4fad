/*
 * Holds thirteen drawable ids as public static ints that other code reads by name.
 */
package com.ralnovik.android.common.tectonic;

public abstract class TectonicDrawableIds {
  /**
   * These fields are not final, so any code can reassign them. A and B are consecutive values, and
   * C through M form a second consecutive run of eleven.
   */
  public static int drawableIdA = 2131231239;

  public static int drawableIdB = 2131231240;

  public static int drawableIdC = 2131231390;

  public static int drawableIdD = 2131231391;

  public static int drawableIdE = 2131231392;

  public static int drawableIdF = 2131231393;

  public static int drawableIdG = 2131231394;

  public static int drawableIdH = 2131231395;

  public static int drawableIdI = 2131231396;

  public static int drawableIdJ = 2131231397;

  public static int drawableIdK = 2131231398;

  public static int drawableIdL = 2131231399;

  public static int drawableIdM = 2131231400;
}
