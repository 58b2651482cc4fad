package com.ralnovik.android.myradar.privacy.viewmodel;

public abstract class ConsentViewModelProvider implements lk.a_2 {
   public static String getConsentViewModelKey() {
      // The key is derived from ConsentViewModelNames, so editing that string changes this key
      // too.
      return (String)jk.b_2.d(ConsentViewModelNames.getConsentViewModelName());
   }
}
