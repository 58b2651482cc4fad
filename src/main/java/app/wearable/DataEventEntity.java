/*
 * Holds a fixed snapshot of a data event: the type and a DataItemEntity built from the source item
 * are captured once in the constructor, so later reads never go back to the source event, and
 * freeze simply returns this instance.
 */
package app.wearable;

import wearable.DataEvent;
import wearable.DataItem;

public final class DataEventEntity implements DataEvent {
    public final int type;
    public final DataItem dataItem;

    public DataEventEntity(DataEvent dataEvent) {
        this.type = dataEvent.getType();
        this.dataItem = new DataItemEntity(dataEvent.getDataItem());
    }

    @Override
    public final DataItem getDataItem() {
        return this.dataItem;
    }

    @Override
    public final Object freeze() {
        return this;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        String typeName;
        StringBuilder sb = new StringBuilder();
        sb.append("DataEventEntity{ type=");
        int i = this.type;
        // Type 1 prints as changed and 2 as deleted; any other value, such as 0 or 3, prints as
        // unknown.
        if (i == 1) {
            typeName = "changed";
        } else if (i == 2) {
            typeName = "deleted";
        } else {
            typeName = "unknown";
        }
        sb.append(typeName);
        sb.append(", dataitem=");
        sb.append(this.dataItem.toString());
        sb.append(" }");
        return sb.toString();
    }
}
