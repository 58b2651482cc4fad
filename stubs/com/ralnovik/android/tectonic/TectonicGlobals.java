// Stand-in for the global entry points of the native map renderer (libtectonic). The renderer
// sends its data requests, events and string lookups through one global delegate; here that
// delegate is the one TectonicRequestDelegateHolder keeps.
package com.ralnovik.android.tectonic;

public abstract class TectonicGlobals {

    public static void setGlobalDelegate(TectonicNativeCallbacks delegate) {
        TectonicRequestDelegateHolder.setDelegate(delegate);
    }
}
