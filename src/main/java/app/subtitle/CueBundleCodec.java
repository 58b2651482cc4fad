/*
 * Packs a list into bytes: the list is converted to parcelables, stored in a Bundle under key "c",
 * written to a Parcel and marshalled; a reader must use the same key.
 */
package app.subtitle;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class CueBundleCodec {
    public byte[] serialize(List list) {
        ArrayList parcelables = mediautil.CueBundles.toParcelableArrayList(list);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", parcelables);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        // marshall returns its own byte array, so the parcel can be recycled before the bytes are
        // returned.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
