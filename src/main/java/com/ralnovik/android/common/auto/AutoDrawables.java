/*
 * Keeps drawable resource ids in public static int fields read directly by name. The fields are
 * not final, so they are not compile-time constants: Java cannot inline them or use them as switch
 * case labels, and any code may reassign one at runtime. The values increase down the list but
 * with gaps, so one id cannot be derived from another by adding an offset.
 */
package com.ralnovik.android.common.auto;

/**
 * Drawable resource ids of the auto module.
 */
public abstract class AutoDrawables {

    /**
     * Smallest value in the class; every later field holds a larger one.
     */
    public static int autoDrawable1 = 2131230846;
    public static int autoDrawable2 = 2131230847;
    /**
     * Jumps from 2131230847 to 2131230851, skipping three values, so autoDrawable3 is not
     * autoDrawable2 plus one.
     */
    public static int autoDrawable3 = 2131230851;
    public static int autoDrawable4 = 2131230852;
    public static int autoDrawable5 = 2131230853;
    public static int autoDrawable6 = 2131230854;
    public static int autoDrawable7 = 2131230855;
    public static int autoDrawable8 = 2131230856;
    public static int autoDrawable9 = 2131230857;
    public static int autoDrawable10 = 2131230858;
    public static int autoDrawable11 = 2131230859;
    public static int autoDrawable12 = 2131230860;
    public static int autoDrawable13 = 2131230861;
    /**
     * Skips 2131230862 after 2131230861; the same single skip happens at autoDrawable18 and
     * autoDrawable43.
     */
    public static int autoDrawable14 = 2131230863;
    public static int autoDrawable15 = 2131230864;
    public static int autoDrawable16 = 2131230865;
    public static int autoDrawable17 = 2131230866;
    public static int autoDrawable18 = 2131230868;
    public static int autoDrawable19 = 2131230869;
    public static int autoDrawable20 = 2131230870;
    public static int autoDrawable21 = 2131230871;
    public static int autoDrawable22 = 2131230872;
    public static int autoDrawable23 = 2131230873;
    public static int autoDrawable24 = 2131230874;
    public static int autoDrawable25 = 2131230875;
    public static int autoDrawable26 = 2131230876;
    public static int autoDrawable27 = 2131230877;
    public static int autoDrawable28 = 2131230878;
    public static int autoDrawable29 = 2131230879;
    public static int autoDrawable30 = 2131230880;
    public static int autoDrawable31 = 2131230881;
    public static int autoDrawable32 = 2131230882;
    public static int autoDrawable33 = 2131230883;
    public static int autoDrawable34 = 2131230884;
    public static int autoDrawable35 = 2131230885;
    public static int autoDrawable36 = 2131230886;
    public static int autoDrawable37 = 2131230887;
    public static int autoDrawable38 = 2131230888;
    public static int autoDrawable39 = 2131230889;
    public static int autoDrawable40 = 2131230890;
    public static int autoDrawable41 = 2131230891;
    public static int autoDrawable42 = 2131230892;
    public static int autoDrawable43 = 2131230894;
    public static int autoDrawable44 = 2131230895;
    /**
     * Largest jump in the list, from 2131230895 to 2131230900.
     */
    public static int autoDrawable45 = 2131230900;
    public static int autoDrawable46 = 2131230901;
}
