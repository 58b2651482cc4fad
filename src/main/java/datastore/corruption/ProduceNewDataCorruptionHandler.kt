/*
 * Adapts a lambda into a DataStore corruption handler that replaces corrupted data with whatever
 * the lambda builds from the exception.
 */
package datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class ProduceNewDataCorruptionHandler<T : Any>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T = produceNewData(ex)
}
