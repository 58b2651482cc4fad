/*
 * Front layer that stores nothing: get always misses, so TieredCache falls through to its back
 * cache, and put passes each bitmap on with its computed size. trimMemory is empty because there
 * is nothing to release.
 */
package app.cache;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coil.memory.MemoryCache;

import java.util.Map;

/**
 * Cache layer that keeps nothing itself and hands every bitmap straight to the backing cache.
 */
public final class PassthroughCache implements CacheLayer {
  @NonNull
  public final BackingCache next;

  public PassthroughCache(@NonNull
                                   BackingCache next) {
    this.next = next;
  }

  @Override
  public void trimMemory(int level) { }

  @Override
  @Nullable
  public MemoryCache.Value get(@NonNull
                      MemoryCache.Key key) {
    return null;
  }

  @Override
  public void put(@NonNull
                           MemoryCache.Key key,
                  @NonNull
                           Bitmap bitmap,
                  @NonNull
                           Map extras) {
    // The size is computed the same way as in LruBitmapCache.put, so the backing cache gets the
    // same weights from either layer.
    int size = coil.util.a_2.a(bitmap);
    next.put(key, bitmap, extras, size);
  }
}
