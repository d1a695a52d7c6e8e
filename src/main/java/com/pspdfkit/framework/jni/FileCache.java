/*
 * Declares a key-based file cache. It offers put, get, remove, clear and a maximum-size setter in
 * both synchronous and handler-taking asynchronous forms, plus queries for the current size, the
 * maximum size and whether an entry exists. The class holds no state; FileCache$CppProxy supplies
 * the implementation by forwarding each call to native code.
 */
package com.pspdfkit.framework.jni;

/**
 * A file cache.
 */
public abstract class FileCache {

    public abstract void put(String key, String filePath, CacheFilePutOptions options);

    public abstract CacheFileRetrieveResult get(String key);

    public abstract void remove(String key);

    public abstract void putAsync(String key, String filePath, CacheFilePutOptions options, CacheGenericHandler putHandler);

    public abstract void getAsync(String key, CacheFileRetrieveHandler fileRetrieveHandler);

    public abstract void removeAsync(String key, CacheGenericHandler removeHandler);

    public abstract void clear();

    public abstract void setMaxCacheSizeAsync(long size, CacheGenericHandler setMaxCacheSizeResult);

    public abstract void setMaxCacheSize(long size);

    public abstract long maxCacheSize();

    public abstract void clearAsync(CacheGenericHandler handler);

    public abstract long currentCacheSize();

    public abstract boolean hasEntry(String key);
}
