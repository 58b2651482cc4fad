/*
 * Builds two arrays of map tile types: the three flight-rule types, and the full earth list, which
 * is the four base types followed by those same three flight-rule types.
 */
package app.tectonic;

import com.ralnovik.android.common.tectonic.model.MapTileType;

import kotlin.collections.ArraysKt;

public abstract class EarthTileTypes {
    public static final MapTileType[] flightRuleTypes = {
        MapTileType.EarthTileTypeVFR,
        MapTileType.EarthTileTypeIFR,
        MapTileType.EarthTileTypeIFRHigh
    };

    /**
     * ArraysKt.plus returns a new array with flightRuleTypes appended, giving seven entries in
     * order: Gray, Roads, Aerial, Topo, VFR, IFR, IFRHigh. flightRuleTypes must already be set,
     * which its earlier declaration ensures.
     */
    public static final MapTileType[] earthTileTypes = ArraysKt.plus(
        new MapTileType[]{
            MapTileType.EarthTileTypeGray,
            MapTileType.EarthTileTypeRoads,
            MapTileType.EarthTileTypeAerial,
            MapTileType.EarthTileTypeTopo
        },
        flightRuleTypes
    );

    public static final MapTileType[] getFlightRuleTypes() {
        return flightRuleTypes;
    }

    public static final MapTileType[] getEarthTileTypes() {
        return earthTileTypes;
    }
}
