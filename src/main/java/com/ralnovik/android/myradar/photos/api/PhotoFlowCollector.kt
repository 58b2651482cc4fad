/*
 * Ignores each emitted string and asks the data source to resync JWT changes.
 */
package com.ralnovik.android.myradar.photos.api

import kotlinx.coroutines.flow.FlowCollector

class PhotoFlowCollector(private val source: PhotoDataSource) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        source.syncJwtChanges()
    }
}
