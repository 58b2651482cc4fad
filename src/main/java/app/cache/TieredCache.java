package app.cache;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import coil.memory.MemoryCache;

import java.util.Map;

/**
 * Wire two bitmap caches into a single in-memory cache hierarchy.
 *
 * 1. First check if a key is present in the front cache.
 * 2. If not, check if it is present in the back cache.
 *
 * New values are only written to the front cache.
 */
public final class TieredCache implements MemoryCache {
  @NonNull
  public final CacheLayer front;

  @NonNull
  public final BackingCache back;

  public TieredCache(@NonNull
                           CacheLayer front,
                     @NonNull
                             BackingCache back) {
    this.front = front;
    this.back = back;
  }

  /**
   * Both layers get the same level, and each decides what to drop.
   */
  @Override
  public void trimMemory(int level) {
    front.trimMemory(level);
    back.trimMemory(level);
  }

  /**
   * A null from the front always falls through, so a front layer that stores nothing still works.
   */
  @Override
  public MemoryCache.Value get(@NonNull
                                           MemoryCache.Key key) {
    MemoryCache.Value frontResult = front.get(key);
    if (frontResult != null) {
      return frontResult;
    } else {
      return back.get(key);
    }
  }

  /**
   * The back cache is never written directly here; it receives only what the front layer passes
   * on.
   */
  @Override
  public void set(@NonNull
                      MemoryCache.Key key,
                      @NonNull
                              MemoryCache.Value value) {
    Map firstExtras = coil.util.c_2.b(key.getExtras());
    MemoryCache.Key copiedKey = MemoryCache.Key.b(key, null, firstExtras, 1, null);
    Bitmap bitmap = value.getBitmap();
    Map secondExtras = coil.util.c_2.b(value.getExtras());
    front.put(copiedKey, bitmap, secondExtras);
  }
}
