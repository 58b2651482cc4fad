/*
 * Static setters that write each injected dependency into a field of MyRadarTvActivity. Each one
 * takes the activity and one value and assigns it directly, with no checks.
 */
package com.ralnovik.android.myradartv;

import com.ralnovik.android.common.tectonic.TectonicMapInterface;
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge;
import com.ralnovik.android.config.WuConfig;
import com.ralnovik.android.myradar.tectonic.MyRadarTectonicPrefs;

public abstract class MyRadarTvActivityInjector {
  public static void setTectonicBridge(MyRadarTvActivity myRadarTvActivity,
      TectonicPlatformBridge tectonicBridge) {
    // The bridge is stored in the field named myRadarTectonicDelegate.
    myRadarTvActivity.myRadarTectonicDelegate = tectonicBridge;
  }

  public static void setTectonicMapInterface(MyRadarTvActivity myRadarTvActivity,
      TectonicMapInterface tectonicMapInterface) {
    myRadarTvActivity.tectonicMapInterface = tectonicMapInterface;
  }

  public static void setMyRadarTectonicPrefs(MyRadarTvActivity myRadarTvActivity,
      MyRadarTectonicPrefs myRadarTectonicPrefs) {
    // The prefs object lands in the activity's tectonicPrefs field.
    myRadarTvActivity.tectonicPrefs = myRadarTectonicPrefs;
  }

  public static void setTvPrefsModule(MyRadarTvActivity myRadarTvActivity, TvPrefsModule tvPrefsModule) {
    // The TvPrefsModule instance is stored as the activity's prefsModule field.
    myRadarTvActivity.prefsModule = tvPrefsModule;
  }

  public static void setWuConfig(MyRadarTvActivity myRadarTvActivity, WuConfig wuConfig) {
    myRadarTvActivity.wuConfig = wuConfig;
  }
}
