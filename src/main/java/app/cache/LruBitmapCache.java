/*
 * Keeps bitmaps in a size-weighted LRU and sends anything it cannot hold, or no longer holds, to a
 * backing cache. put wraps each bitmap in an Entry weighted by the value from coil.util.a_2.a. The
 * SizedLru built here passes every entry that leaves it to the backing cache through getBacking,
 * so clearing or trimming demotes bitmaps instead of dropping them.
 */
package app.cache;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coil.memory.MemoryCache;

import java.util.Map;

public final class LruBitmapCache implements CacheLayer {
  @NonNull
  public final BackingCache backing;

  @NonNull
  public final SizedLru lru;

  public static final class Entry {
    @NonNull
    public final Bitmap bitmap;

    @NonNull
    public final Map extras;
    /**
     * This is the weight the LRU counts through SizedLru.sizeOf; it is fixed at creation so the
     * LRU's running total stays consistent.
     */
    public final int size;

    public final
    @NonNull
    Bitmap getBitmap() { return bitmap; }

    public final
    @NonNull
    Map getExtras() { return extras; }

    public final int getSize() { return size; }

    public Entry(@NonNull
                Bitmap bitmap,
          @NonNull
                  Map extras,
          int size) {
      this.bitmap = bitmap;
      this.extras = extras;
      this.size = size;
    }
  }

  public LruBitmapCache(int maxByteSize, @NonNull
                                                    BackingCache backing) {
    this.backing = backing;
    // The LRU keeps this instance to reach the backing cache on removals, which is why backing is
    // assigned first.
    this.lru = new SizedLru(maxByteSize, this);
  }

  public static final BackingCache getBacking(LruBitmapCache cache) {
    return cache.backing;
  }

  @Override
  public void trimMemory(int level) {
    // Levels of 40 or more empty the LRU, and levels 10 to 19 halve it; for example, a current
    // size of 8000 is trimmed to 4000. Any other level leaves it untouched.
    if (level >= 40) {
      this.clear();
    } else if (10 <= level ? level < 20 : false) {
      int size = this.size();
      this.lru.trimToSize(size / 2);
    }

  }

  @Override
  @Nullable
  public MemoryCache.Value get(@NonNull
                      MemoryCache.Key key) {
    Entry entry = this.lru.get(key);
    return entry != null ? new MemoryCache.Value(entry.getBitmap(), entry.getExtras()) : null;
  }

  @Override
  public void put(@NonNull
                           MemoryCache.Key key,
                  @NonNull
                           Bitmap bitmap,
                  @NonNull
                           Map extras) {
    int size = coil.util.a_2.a(bitmap);
    // A bitmap exactly as large as the maximum still fits.
    if (size <= this.maxByteSize()) {
      Entry entry = new Entry(bitmap, extras, size);
      this.lru.put(key, entry);
    } else {
      // Too large for the LRU: drop any stale entry and keep it in the backing cache only
      this.lru.remove(key);
      // The removal above has already handed any old entry for this key to the backing cache, so
      // the new bitmap is put after it.
      this.backing.put(key, bitmap, extras, size);
    }
  }

  public void clear() {
    this.lru.evictAll();
  }

  public int maxByteSize() {
    return this.lru.maxSize();
  }

  public int size() {
    return this.lru.size();
  }
}
