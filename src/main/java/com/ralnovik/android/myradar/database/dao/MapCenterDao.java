/*
 * Suspending access to stored map centers: lookups by center type alone or together with a tile
 * type, and an insert whose Continuation receives a Long.
 */
package com.ralnovik.android.myradar.database.dao;

import com.ralnovik.android.common.tectonic.model.MapTileType;
import com.ralnovik.android.myradar.database.model.MapCenter;
import com.ralnovik.android.myradar.database.model.MapCenterType;

import kotlin.coroutines.Continuation;

public interface MapCenterDao {
    Object findByCenterType(MapCenterType mapCenterType, Continuation<? super MapCenter> continuation);

    Object findByCenterAndTileType(MapCenterType mapCenterType, MapTileType mapTileType, Continuation<? super MapCenter> continuation);

    abstract Object insert(MapCenter mapCenter, Continuation<? super Long> continuation);
}
