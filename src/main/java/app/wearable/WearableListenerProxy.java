/*
 * Wraps a binder for the wearable listener interface, passing the binder and the interface name to
 * its superclass.
 */
package app.wearable;

import android.os.IBinder;

import com.google.android.gms.internal.wearable.a_2;

public final class WearableListenerProxy extends a_2
    implements WearableListener {

    public WearableListenerProxy(IBinder ibinder)
    {
        super(ibinder, "com.google.android.gms.wearable.internal.IWearableListener");
    }
}
