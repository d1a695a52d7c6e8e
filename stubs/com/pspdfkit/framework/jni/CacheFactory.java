/*
 * The native PDF core's cache factories: createDiskFileCache answers the stand-in's disk file
 * cache (DiskFileCache, which takes no flags); the other factories stay native.
 */
package com.pspdfkit.framework.jni;

/**
 * Only static factories. Sizes are long and flags an int, all passed through to native code
 * unchanged.
 */
public abstract class CacheFactory {
    public static native BlobCache createDiskBlobCache(String cachePath, long cacheSize, int flags, CacheFileOperations fileOperations);
    public static native BlobCache createMemoryBlobCache(long cacheSize, CacheFileOperations fileOperations);
    public static native BlobCache createMemoryDiskBlobCache(String cachepath, long memSize, long cacheSize, int flags, CacheFileOperations fileOperations);
    public static FileCache createDiskFileCache(String cachePath, long cacheSize, int flags, CacheFileOperations fileOperations) {
        return new DiskFileCache(cachePath, cacheSize, fileOperations);
    }
}
