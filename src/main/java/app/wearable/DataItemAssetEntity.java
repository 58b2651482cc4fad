/*
 * Captures an asset's id and key once into final fields, so later reads return those values, and
 * freeze returns the instance itself.
 */
package app.wearable;

import wearable.DataItemAsset;

public final class DataItemAssetEntity implements DataItemAsset {
    public final String assetKey;
    public final String assetId;

    public DataItemAssetEntity(DataItemAsset dataItemAsset) {
        this.assetId = dataItemAsset.getId();
        this.assetKey = dataItemAsset.getKey();
    }

    @Override
    public final String getKey() {
        return this.assetKey;
    }

    @Override
    public final Object freeze() {
        return this;
    }

    @Override
    public final String getId() {
        return this.assetId;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataItemAssetEntity[@");
        sb.append(Integer.toHexString(hashCode()));
        // A null id prints as noid, e.g. DataItemAssetEntity[@1f,noid, key=k]; otherwise a comma
        // and the id follow the hash.
        if (this.assetId == null) {
            sb.append(",noid");
        } else {
            sb.append(",");
            sb.append(this.assetId);
        }
        sb.append(", key=");
        sb.append(this.assetKey);
        sb.append("]");
        return sb.toString();
    }
}
