/*
 * Keeps string resource ids in public static int fields that are not final, so they are not
 * compile-time constants, cannot serve as switch case labels and can be reassigned at runtime.
 */
package com.ralnovik.android.common.auto;

/**
 * String resource ids of the auto module.
 */
public abstract class AutoStrings {

    public static int autoString1 = 2132017307;
    public static int autoString2 = 2132017308;
    public static int autoString3 = 2132017309;
    public static int autoString4 = 2132017310;
    public static int autoString5 = 2132017311;
    public static int autoString6 = 2132017312;
    /**
     * Jumps from 2132017312 to 2132017347, so the ids are not contiguous and cannot be derived
     * from one another by offset.
     */
    public static int autoString7 = 2132017347;
    public static int autoString8 = 2132017348;
    public static int autoString9 = 2132017349;
    public static int autoString10 = 2132017350;
    public static int autoString11 = 2132017351;
    public static int autoString12 = 2132017352;
    public static int autoString13 = 2132017353;
    public static int autoString14 = 2132017354;
    public static int autoString15 = 2132017355;
    public static int autoString16 = 2132017357;
    public static int autoString17 = 2132017358;
    public static int autoString18 = 2132017359;
    public static int autoString19 = 2132017360;
    public static int autoString20 = 2132017362;
}
