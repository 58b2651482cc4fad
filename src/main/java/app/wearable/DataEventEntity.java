package app.wearable;

import wearable.DataEvent;
import wearable.DataItem;

public final class DataEventEntity implements DataEvent {
    public final int type;
    public final DataItem dataItem;

    /**
     * Copies the type and wraps the item when built, so the entity no longer reads from its
     * source. freeze can therefore return this.
     */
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
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("DataEventEntity{ type=");
        int i = this.type;
        String str2 = "unknown";
        // Type 1 prints as changed and 2 as deleted. Any other code prints as unknown.
        if (i == 1) {
            str = "changed";
        } else if (i == 2) {
            str = "deleted";
        } else {
            str = str2;
        }
        sb.append(str);
        sb.append(", dataitem=");
        sb.append(this.dataItem.toString());
        sb.append(" }");
        return sb.toString();
    }
}
