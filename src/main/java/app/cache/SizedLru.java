/*
 * Size-weighted LRU of LruBitmapCache entries whose capacity is counted in entry sizes; on any
 * removal it passes the bitmap, extras and size to the owner's backing cache.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import coil.memory.MemoryCache;

public final class SizedLru extends LruCache<MemoryCache.Key, LruBitmapCache.Entry> {
  @NonNull
  public final LruBitmapCache owner;

  public SizedLru(int maxSize, @NonNull
                              LruBitmapCache owner) {
    super(maxSize);
    this.owner = owner;
  }

  // Every entry leaving the LRU is handed on to the backing cache
  @Override
  public void entryRemoved(boolean evicted, MemoryCache.Key key, LruBitmapCache.Entry oldValue, LruBitmapCache.Entry newValue) {
    // The evicted flag is ignored, so replacement by put, explicit remove and evictAll all demote
    // the old entry as well.
    LruBitmapCache.getBacking(this.owner).put(key, oldValue.getBitmap(), oldValue.getExtras(), oldValue.getSize());
  }

  @Override
  public int sizeOf(MemoryCache.Key key, LruBitmapCache.Entry entry) {
    return entry.getSize();
  }

}
