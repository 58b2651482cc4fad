package com.ralnovik.android.myradar.prefs;

public abstract class PrefViewModelProvider implements lk.a_2 {
   public static String getPrefViewModelKey() {
      // The key is derived from PrefViewModelNames, so editing that string changes this key too.
      return (String)jk.b_2.d(PrefViewModelNames.getPrefViewModelName());
   }
}
