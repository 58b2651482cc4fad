/*
 * Declares the suspending operations for saved radar locations: insert or delete one location or a
 * list, and load them all, with each result delivered through the Continuation argument.
 */
package com.ralnovik.android.myradar.database.dao;

import com.ralnovik.android.myradar.database.model.MyRadarLocation;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface MyRadarLocationDao {
    Object insertAll(List<MyRadarLocation> list, Continuation<? super Unit> continuation);

    Object deleteAll(List<MyRadarLocation> list, Continuation<? super Unit> continuation);

    Object insert(MyRadarLocation myRadarLocation, Continuation<? super Unit> continuation);

    Object delete(MyRadarLocation myRadarLocation, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<MyRadarLocation>> continuation);
}
