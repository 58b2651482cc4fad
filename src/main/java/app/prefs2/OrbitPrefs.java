/*
 * Declares one boolean key, project_additional_orbit, created at class initialization and returned
 * as the same object by the getter on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class OrbitPrefs {
    public static final OrbitPrefs INSTANCE = new OrbitPrefs();
    public static final PrefKey.BooleanKey projectAdditionalOrbit = PrefKeyFactory.booleanKey("project_additional_orbit");

    public final PrefKey.BooleanKey getProjectAdditionalOrbit() {
        return projectAdditionalOrbit;
    }
}
