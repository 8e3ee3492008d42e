/*
 * Holds rendered LaTeX drawables in an LRU map keyed by string, either through one shared instance
 * or through separately created ones. Each entry may carry the builder that made its drawable; get
 * then builds a new JLatexMathDrawable on each call instead of sharing the stored one. All access
 * locks on the map, and a disabled cache stores nothing and returns null.
 */
package com.dormedex.app.view.latex;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

import ru.noties.jlatexmath.JLatexMathDrawable;

public class JLatexMathDrawableCache {
    private static final int DEFAULT_CACHE_SIZE = 32;
    private static volatile JLatexMathDrawableCache instance = null;
    /**
     * Capacity counts entries, since LruCache sizes each value as one by default; values are
     * CacheEntry objects.
     */
    private final LruCache<String, Object> cache;
    private final boolean enabled;

    public static class CacheEntry {
        final Drawable drawable;
        final JLatexMathDrawable.Builder builder;

        public CacheEntry(Drawable drawable, JLatexMathDrawable.Builder builder) {
            this.drawable = drawable;
            this.builder = builder;
        }
    }

    private JLatexMathDrawableCache(int i, boolean z) {
        this.cache = new LruCache<>(i);
        this.enabled = z;
    }

    public static JLatexMathDrawableCache create(int i, boolean z) {
        return new JLatexMathDrawableCache(i, z);
    }

    /**
     * Lazily creates the shared, enabled 32-entry cache; the volatile field and the second null
     * check keep concurrent first calls to a single instance.
     */
    public static JLatexMathDrawableCache getInstance() {
        if (instance == null) {
            synchronized (JLatexMathDrawableCache.class) {
                if (instance == null) {
                    instance = new JLatexMathDrawableCache(32, true);
                }
            }
        }
        return instance;
    }

    public void clear() {
        synchronized (this.cache) {
            this.cache.evictAll();
        }
    }

    public Drawable get(String str) {
        if (!this.enabled) {
            return null;
        }
        Drawable drawable = null;
        synchronized (this.cache) {
            CacheEntry cacheEntry = (CacheEntry) this.cache.get(str);
            if (cacheEntry != null) {
                drawable = cacheEntry.drawable;
                // Rebuildable drawables are handed out as a fresh instance
                if ((drawable instanceof JLatexMathDrawable) && cacheEntry.builder != null) {
                    return cacheEntry.builder.build();
                }
            }
            return drawable;
        }
    }

    public void put(String str, Drawable drawable) {
        // Without a builder, get returns this same drawable object to every caller.
        put(str, drawable, null);
    }

    public int size() {
        int size;
        synchronized (this.cache) {
            size = this.cache.size();
        }
        return size;
    }

    public void put(String str, Drawable drawable, JLatexMathDrawable.Builder builder) {
        if (!this.enabled) {
            return;
        }
        synchronized (this.cache) {
            // A null key makes LruCache throw NullPointerException; a repeated key replaces its
            // earlier entry.
            this.cache.put(str, new CacheEntry(drawable, builder));
        }
    }
}
