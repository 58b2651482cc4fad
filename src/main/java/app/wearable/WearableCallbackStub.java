/*
 * Receives incoming calls for the wearable callback interface and routes each one, by its integer
 * code, to one abstract method of WearableCallbacks. Subclasses supply those methods; this class
 * fixes only the mapping from code to argument type and method. The interface name is handed to
 * the superclass once, in the constructor. After a handled call the reply is marked as carrying no
 * exception and true is returned; an unknown code returns false with nothing written to the reply.
 */
package app.wearable;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.h0_2;
import com.google.android.gms.internal.wearable.r_2;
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
 * Left abstract: none of the WearableCallbacks handler methods is implemented here, so a concrete
 * subclass must provide them before an instance can exist.
 */
public abstract class WearableCallbackStub extends r_2
    implements WearableCallbacks {

    public WearableCallbackStub()
    {
        // Passes the fully qualified name of the callback interface this stub serves; it is the
        // only state this class sets.
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    // Each case reads its typed argument, checks the parcel was fully consumed, then dispatches.
    @Override
    public final boolean g2(int i, Parcel parcel, Parcel parcel1, int j)
    {
        // Codes are not contiguous: 1, 21, 24, 25, 31 to 33 and anything above 40 have no case and
        // reach default. For example, code 21 returns false, while code 22 reads a zzdp and calls
        // onPeerConnected.
        switch (i) {
            case 2: {
                // The argument is read before its handler runs, so each handler receives one built
                // object; every case repeats the same read, check, dispatch order.
                zzed zzed1 = (zzed) h0_2.a(parcel, zzed.CREATOR);
                h0_2.b(parcel);
                onConnectedNodes(zzed1);
                break;
            }
            case 3: {
                zzgu zzgu1 = (zzgu) h0_2.a(parcel, zzgu.CREATOR);
                h0_2.b(parcel);
                onNodeRemoved(zzgu1);
                break;
            }
            case 4: {
                zzej zzej1 = (zzej) h0_2.a(parcel, zzej.CREATOR);
                h0_2.b(parcel);
                onMessageReceived(zzej1);
                break;
            }
            case 5: {
                // Code 5 is the only case whose argument is a DataHolder rather than a single
                // wearable event object.
                DataHolder dataholder = (DataHolder) h0_2.a(parcel, DataHolder.CREATOR);
                h0_2.b(parcel);
                onDataChanged(dataholder);
                break;
            }
            case 6: {
                zzdl zzdl1 = (zzdl) h0_2.a(parcel, zzdl.CREATOR);
                h0_2.b(parcel);
                onCapabilitiesListed(zzdl1);
                break;
            }
            case 7: {
                zzhc zzhc1 = (zzhc) h0_2.a(parcel, zzhc.CREATOR);
                h0_2.b(parcel);
                onConnectionStatus(zzhc1);
                break;
            }
            case 8: {
                // Code 8 feeds onChannelEvent, which ChannelEventCallback overrides to build a
                // ChannelEvent.
                zzen zzen1 = (zzen) h0_2.a(parcel, zzen.CREATOR);
                h0_2.b(parcel);
                onChannelEvent(zzen1);
                break;
            }
            case 9: {
                zzep zzep1 = (zzep) h0_2.a(parcel, zzep.CREATOR);
                h0_2.b(parcel);
                onNodeChanged(zzep1);
                break;
            }
            // Node events use separate codes: 10 added, 9 changed, 3 removed, and 2 for the
            // connected list.
            case 10: {
                zzeh zzeh1 = (zzeh) h0_2.a(parcel, zzeh.CREATOR);
                h0_2.b(parcel);
                onNodeAdded(zzeh1);
                break;
            }
            case 11: {
                // Code 11 delivers a common Status rather than a wearable type;
                // NoOpWearableCallback overrides its handler with an empty body.
                Status status = (Status) h0_2.a(parcel, Status.CREATOR);
                h0_2.b(parcel);
                onStatus(status);
                break;
            }
            case 12: {
                zzhg zzhg1 = (zzhg) h0_2.a(parcel, zzhg.CREATOR);
                h0_2.b(parcel);
                onPeerDisconnected(zzhg1);
                break;
            }
            case 13: {
                zzef zzef1 = (zzef) h0_2.a(parcel, zzef.CREATOR);
                h0_2.b(parcel);
                onChannelOpened(zzef1);
                break;
            }
            case 14: {
                zzgo zzgo1 = (zzgo) h0_2.a(parcel, zzgo.CREATOR);
                h0_2.b(parcel);
                onConnectionInfo(zzgo1);
                break;
            }
            case 15: {
                zzcc zzcc1 = (zzcc) h0_2.a(parcel, zzcc.CREATOR);
                h0_2.b(parcel);
                onCapabilityInfo(zzcc1);
                break;
            }
            // Codes 15 and 16 both read a zzcc. Only the code decides between onCapabilityInfo and
            // onCapabilityResult, so exchanging the two case labels would send each argument to
            // the other handler.
            case 16: {
                zzcc zzcc1 = (zzcc) h0_2.a(parcel, zzcc.CREATOR);
                h0_2.b(parcel);
                onCapabilityResult(zzcc1);
                break;
            }
            case 17: {
                zzdr zzdr1 = (zzdr) h0_2.a(parcel, zzdr.CREATOR);
                h0_2.b(parcel);
                onDataItemDeleted(zzdr1);
                break;
            }
            case 18: {
                zzdt zzdt1 = (zzdt) h0_2.a(parcel, zzdt.CREATOR);
                h0_2.b(parcel);
                onInterfaceUpdate(zzdt1);
                break;
            }
            case 19: {
                zzbw zzbw1 = (zzbw) h0_2.a(parcel, zzbw.CREATOR);
                h0_2.b(parcel);
                onChannelEventReceived(zzbw1);
                break;
            }
            case 20: {
                zzby zzby1 = (zzby) h0_2.a(parcel, zzby.CREATOR);
                h0_2.b(parcel);
                onCapabilityChanged(zzby1);
                break;
            }
            // Code 22 pairs with code 12: a peer connecting and a peer disconnecting use different
            // argument types.
            case 22: {
                zzdp zzdp1 = (zzdp) h0_2.a(parcel, zzdp.CREATOR);
                h0_2.b(parcel);
                onPeerConnected(zzdp1);
                break;
            }
            case 23: {
                zzdn zzdn1 = (zzdn) h0_2.a(parcel, zzdn.CREATOR);
                h0_2.b(parcel);
                onMessageSent(zzdn1);
                break;
            }
            case 26: {
                zzf zzf1 = (zzf) h0_2.a(parcel, zzf.CREATOR);
                h0_2.b(parcel);
                onAssetDeleted(zzf1);
                break;
            }
            case 27: {
                zzgy zzgy1 = (zzgy) h0_2.a(parcel, zzgy.CREATOR);
                h0_2.b(parcel);
                onRemoteDeviceInfo(zzgy1);
                break;
            }
            case 28: {
                zzdw zzdw1 = (zzdw) h0_2.a(parcel, zzdw.CREATOR);
                h0_2.b(parcel);
                onChannelRemoved(zzdw1);
                break;
            }
            case 29: {
                zzea zzea1 = (zzea) h0_2.a(parcel, zzea.CREATOR);
                h0_2.b(parcel);
                onDataItemTransfer(zzea1);
                break;
            }
            case 30: {
                zzdy zzdy1 = (zzdy) h0_2.a(parcel, zzdy.CREATOR);
                h0_2.b(parcel);
                onChannelClosed(zzdy1);
                break;
            }
            // After 30 the next handled code is 34, so a call with 31, 32 or 33 returns false.
            case 34: {
                zzha zzha1 = (zzha) h0_2.a(parcel, zzha.CREATOR);
                h0_2.b(parcel);
                onChannelFileTransfer(zzha1);
                break;
            }
            case 35: {
                zzel zzel1 = (zzel) h0_2.a(parcel, zzel.CREATOR);
                h0_2.b(parcel);
                onCloudSyncResult(zzel1);
                break;
            }
            case 36: {
                zzgs zzgs1 = (zzgs) h0_2.a(parcel, zzgs.CREATOR);
                h0_2.b(parcel);
                onSharedAssetFound(zzgs1);
                break;
            }
            // Codes 37, 38 and 39 cover channel errors and each closed direction, alongside 13
            // opened, 28 removed and 30 closed.
            case 37: {
                zzeb zzeb1 = (zzeb) h0_2.a(parcel, zzeb.CREATOR);
                h0_2.b(parcel);
                onChannelError(zzeb1);
                break;
            }
            case 38: {
                zzcf zzcf1 = (zzcf) h0_2.a(parcel, zzcf.CREATOR);
                h0_2.b(parcel);
                onChannelOutputClosed(zzcf1);
                break;
            }
            case 39: {
                zzer zzer1 = (zzer) h0_2.a(parcel, zzer.CREATOR);
                h0_2.b(parcel);
                onChannelInputClosed(zzer1);
                break;
            }
            // 40 is the highest handled code; higher codes fall to default.
            case 40: {
                zzq zzq1 = (zzq) h0_2.a(parcel, zzq.CREATOR);
                h0_2.b(parcel);
                onNodeCapabilityUpdate(zzq1);
                break;
            }
            // Returns false without writing the reply, so this method leaves the call unhandled.
            default:
                return false;
        }
        // Reached only when a case breaks out of the switch; if a handler throws, this line is
        // skipped and the exception leaves g2.
        parcel1.writeNoException();
        // True signals that the code was recognised and its handler ran.
        return true;
    }
}
