/*
 * Ignores every Status callback; all other callbacks keep WearableCallbackAdapter's behaviour.
 */
package app.wearable;

import com.google.android.gms.common.api.Status;

public final class NoOpWearableCallback extends WearableCallbackAdapter {
    @Override
    public final void onStatus(Status status) {
    }
}
