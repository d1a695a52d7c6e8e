/*
 * Declares a key-to-bytes cache with size queries and a settable maximum. Each mutating operation
 * has a blocking form and an Async form that reports completion through a handler; get returns a
 * result object, while getAsync reports through a retrieve handler.
 */
package com.pspdfkit.framework.jni;

public abstract class BlobCache {
    public abstract boolean hasEntry(String key);
    public abstract long currentCacheSize();
    public abstract long maxCacheSize();
    public abstract void setMaxCacheSize(long cacheSize);
    public abstract void setMaxCacheSizeAsync(long cacheSize, CacheGenericHandler handler);
    public abstract void putAsync(String key, byte _data[], CacheBlobPutOptions putOptions, CacheGenericHandler handler);
    public abstract void getAsync(String key, CacheBlobRetrieveHandler handler);
    public abstract void put(String key, byte _data[], CacheBlobPutOptions putOptions);
    public abstract CacheBlobRetrieveResult get(String key);
    public abstract void remove(String key);
    public abstract void removeAsync(String key, CacheGenericHandler handler);
    public abstract void clearAsync(CacheGenericHandler handler);
    public abstract void clear();
}
