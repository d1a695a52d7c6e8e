package com.pspdfkit.framework.jni;

/**
 * Only static native factories. Sizes are long and flags an int, all passed through to native code
 * unchanged.
 */
public abstract class CacheFactory {
    public static native BlobCache createDiskBlobCache(String cachePath, long cacheSize, int flags, CacheFileOperations fileOperations);
    public static native BlobCache createMemoryBlobCache(long cacheSize, CacheFileOperations fileOperations);
    public static native BlobCache createMemoryDiskBlobCache(String cachepath, long memSize, long cacheSize, int flags, CacheFileOperations fileOperations);
    public static native FileCache createDiskFileCache(String cachePath, long cacheSize, int flags, CacheFileOperations fileOperations);
}
