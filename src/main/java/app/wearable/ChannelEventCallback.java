/*
 * Receives a channel callback, converts its payload through ChannelEventConverter into a
 * ChannelEvent, and passes that to setResult from EventCallbackBase.
 */
package app.wearable;

import com.google.android.gms.wearable.internal.zzen;

import api.ApiClient;

public final class ChannelEventCallback extends EventCallbackBase {
    public ChannelEventCallback(ApiClient apiClient) {
        super(apiClient);
    }

    @Override
    public final void onChannelEvent(zzen zzen) {
        setResult(new ChannelEvent(ChannelEventConverter.convert(zzen.a), zzen.b));
    }
}
