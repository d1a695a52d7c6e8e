package com.pspdfkit.framework.jni;

/**
 * File operations a disk cache of the core performs through the Java side.
 */
public abstract class CacheFileOperations {
    public abstract CacheFileOperationError writeFile(String filePath, byte[] buffer);

    public abstract boolean fileExists(String path);

    public abstract CacheFileSizeResult fileSize(String path);

    public abstract CacheReadFileResult readFile(String path);

    public abstract CacheFileOperationError copyFile(String from, String to);

    public abstract CacheFileOperationError moveFile(String from, String to);

    public abstract CacheFileOperationError removeFile(String path);
}
