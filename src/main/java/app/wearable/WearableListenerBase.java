/*
 * Adds nothing to WearableListenerStub except an explicit public no-argument constructor.
 */
package app.wearable;

public abstract class WearableListenerBase extends WearableListenerStub {

    public WearableListenerBase()
    {
    }
}
