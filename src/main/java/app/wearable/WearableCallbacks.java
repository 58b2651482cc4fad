/*
 * Declares one handler for each kind of call the wearable callback interface can deliver, and each
 * handler takes a single argument. WearableCallbackStub maps the integer code of an incoming call
 * onto exactly one of these methods, so a method added or renamed here needs a matching case
 * there. Extending IInterface adds the asBinder method that implementations must also provide.
 */
package app.wearable;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzby;
import com.google.android.gms.wearable.internal.zzcc;
import com.google.android.gms.wearable.internal.zzcf;
import com.google.android.gms.wearable.internal.zzdl;
import com.google.android.gms.wearable.internal.zzdn;
import com.google.android.gms.wearable.internal.zzdp;
import com.google.android.gms.wearable.internal.zzdr;
import com.google.android.gms.wearable.internal.zzdt;
import com.google.android.gms.wearable.internal.zzdw;
import com.google.android.gms.wearable.internal.zzdy;
import com.google.android.gms.wearable.internal.zzea;
import com.google.android.gms.wearable.internal.zzeb;
import com.google.android.gms.wearable.internal.zzed;
import com.google.android.gms.wearable.internal.zzef;
import com.google.android.gms.wearable.internal.zzeh;
import com.google.android.gms.wearable.internal.zzej;
import com.google.android.gms.wearable.internal.zzel;
import com.google.android.gms.wearable.internal.zzen;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzer;
import com.google.android.gms.wearable.internal.zzf;
import com.google.android.gms.wearable.internal.zzgo;
import com.google.android.gms.wearable.internal.zzgs;
import com.google.android.gms.wearable.internal.zzgu;
import com.google.android.gms.wearable.internal.zzgy;
import com.google.android.gms.wearable.internal.zzha;
import com.google.android.gms.wearable.internal.zzhc;
import com.google.android.gms.wearable.internal.zzhg;
import com.google.android.gms.wearable.internal.zzq;

/**
 * Methods appear in alphabetical order, not code order; WearableCallbackStub's switch holds the
 * code for each.
 */
public interface WearableCallbacks
    extends IInterface {

    public abstract void onAssetDeleted(zzf zzf1);

    public abstract void onCapabilitiesListed(zzdl zzdl1);

    public abstract void onCapabilityChanged(zzby zzby1);

    /**
     * Shares its argument type with onCapabilityResult; the stub calls this one for code 15 and
     * the other for code 16.
     */
    public abstract void onCapabilityInfo(zzcc zzcc1);

    public abstract void onCapabilityResult(zzcc zzcc1);

    public abstract void onChannelClosed(zzdy zzdy1);

    public abstract void onChannelError(zzeb zzeb1);

    /**
     * Code 8; ChannelEventCallback implements it by converting the argument into a ChannelEvent.
     */
    public abstract void onChannelEvent(zzen zzen1);

    public abstract void onChannelEventReceived(zzbw zzbw1);

    public abstract void onChannelFileTransfer(zzha zzha1);

    /**
     * Code 39; the output side closes through code 38 and the whole channel through code 30.
     */
    public abstract void onChannelInputClosed(zzer zzer1);

    public abstract void onChannelOpened(zzef zzef1);

    public abstract void onChannelOutputClosed(zzcf zzcf1);

    public abstract void onChannelRemoved(zzdw zzdw1);

    public abstract void onCloudSyncResult(zzel zzel1);

    /**
     * Code 2, reported alongside the per-node codes 10, 9 and 3.
     */
    public abstract void onConnectedNodes(zzed zzed1);

    public abstract void onConnectionInfo(zzgo zzgo1);

    public abstract void onConnectionStatus(zzhc zzhc1);

    /**
     * Code 5; the only handler given a DataHolder of rows instead of one event object.
     */
    public abstract void onDataChanged(DataHolder dataholder);

    public abstract void onDataItemDeleted(zzdr zzdr1);

    public abstract void onDataItemTransfer(zzea zzea1);

    public abstract void onInterfaceUpdate(zzdt zzdt1);

    public abstract void onMessageReceived(zzej zzej1);

    public abstract void onMessageSent(zzdn zzdn1);

    public abstract void onNodeAdded(zzeh zzeh1);

    public abstract void onNodeCapabilityUpdate(zzq zzq1);

    public abstract void onNodeChanged(zzep zzep1);

    public abstract void onNodeRemoved(zzgu zzgu1);

    /**
     * Code 22, while onPeerDisconnected receives code 12 with a different argument type.
     */
    public abstract void onPeerConnected(zzdp zzdp1);

    public abstract void onPeerDisconnected(zzhg zzhg1);

    public abstract void onRemoteDeviceInfo(zzgy zzgy1);

    public abstract void onSharedAssetFound(zzgs zzgs1);

    /**
     * Code 11; NoOpWearableCallback overrides this with an empty body.
     */
    public abstract void onStatus(Status status);
}
