/*
 * Rebuilds a DataItemAssetParcelable from a parcel by reading field headers until the end position
 * given by the object header. Field 2 becomes the first constructor argument and field 3 the
 * second; other field ids are skipped, and a field that is absent leaves its string null.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.DataItemAssetParcelable;

public final class DataItemAssetCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int x = SafeParcelReader.validateObjectHeader(parcel);
        String str2 = null;
        String str3 = null;
        while (parcel.dataPosition() < x) {
            int t = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(t)) {
                case 2:
                    str3 = SafeParcelReader.createString(parcel, t);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, t);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, t);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than that end position.
        SafeParcelReader.ensureAtEnd(parcel, x);
        return new DataItemAssetParcelable(str3, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DataItemAssetParcelable[i];
    }
}
