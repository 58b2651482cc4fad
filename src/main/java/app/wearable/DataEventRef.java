/*
 * Reads a data event straight from one row of a DataHolder instead of storing its values: getType
 * fetches the event_type column on every call, and getDataItem builds a new DataItemRef over the
 * same row each time. freeze turns this row view into a standalone DataEventEntity.
 */
package app.wearable;

import com.google.android.gms.common.data.DataHolder;

import data.DataBufferRef;
import wearable.DataEvent;
import wearable.DataItem;

public final class DataEventRef extends DataBufferRef implements DataEvent {
    public final int eventIndex;

    /**
     * dataRow is the row in the holder. eventIndex is kept and passed on to every DataItemRef that
     * getDataItem builds.
     */
    public DataEventRef(DataHolder dataHolder, int dataRow, int eventIndex) {
        super(dataHolder, dataRow);
        this.eventIndex = eventIndex;
    }

    @Override
    public final DataItem getDataItem() {
        return new DataItemRef(mDataHolder, mDataRow, this.eventIndex);
    }

    @Override
    public final Object freeze() {
        return new DataEventEntity(this);
    }

    @Override
    public final int getType() {
        return getInteger("event_type");
    }

    @Override
    public final String toString() {
        String typeName;
        StringBuilder sb = new StringBuilder();
        sb.append("DataEventRef{ type=");
        // Reads the column once per test, so a type of 2 is fetched twice before deleted is
        // printed.
        if (getInteger("event_type") == 1) {
            typeName = "changed";
        } else if (getInteger("event_type") == 2) {
            typeName = "deleted";
        } else {
            typeName = "unknown";
        }
        sb.append(typeName);
        sb.append(", dataitem=");
        sb.append(getDataItem().toString());
        sb.append(" }");
        return sb.toString();
    }
}
