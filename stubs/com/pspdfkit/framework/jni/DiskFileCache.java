/*
 * Stand-in for the native PDF core's disk file cache: each entry is a file in the folder the cache
 * is given, named after its key; the files stay within the size the cache is given, the oldest
 * going first; the files are moved, copied, sized and removed through the CacheFileOperations the
 * cache is handed. Files already in the folder are entries from before, oldest first.
 */
package com.pspdfkit.framework.jni;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class DiskFileCache extends FileCache {
    private static final CacheFileOperationError DONE = new CacheFileOperationError(false, "");

    private final File folder;
    private final CacheFileOperations fileOperations;
    /** The size of each entry's file by key, oldest first. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>();
    private long maxSize;
    private long size = 0;

    DiskFileCache(String folder, long maxSize, CacheFileOperations fileOperations) {
        this.folder = new File(folder);
        this.maxSize = maxSize;
        this.fileOperations = fileOperations;
        File[] files = this.folder.listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            for (File file : files) {
                entries.put(URLDecoder.decode(file.getName(), StandardCharsets.UTF_8), file.length());
                size += file.length();
            }
            trim();
        }
    }

    private String pathOf(String key) {
        return new File(folder, URLEncoder.encode(key, StandardCharsets.UTF_8)).getAbsolutePath();
    }

    /** Removes the oldest entries until the files fit the size. */
    private void trim() {
        Iterator<Map.Entry<String, Long>> oldest = entries.entrySet().iterator();
        while (size > maxSize && oldest.hasNext()) {
            Map.Entry<String, Long> entry = oldest.next();
            fileOperations.removeFile(pathOf(entry.getKey()));
            size -= entry.getValue();
            oldest.remove();
        }
    }

    /** Stores the file under the key, replacing what the key held; a file that cannot be taken in is left out. */
    @Override
    public synchronized void put(String key, String filePath, CacheFilePutOptions options) {
        remove(key);
        String path = pathOf(key);
        CacheFileOperationError error = options.getMoveFile()
                ? fileOperations.moveFile(filePath, path) : fileOperations.copyFile(filePath, path);
        if (!error.getIsError()) {
            long fileSize = fileOperations.fileSize(path).getFileSize();
            entries.put(key, fileSize);
            size += fileSize;
            trim();
        }
    }

    @Override
    public synchronized CacheFileRetrieveResult get(String key) {
        if (!entries.containsKey(key)) {
            return new CacheFileRetrieveResult("", true, "No entry for " + key);
        }
        return new CacheFileRetrieveResult(pathOf(key), false, "");
    }

    @Override
    public synchronized void remove(String key) {
        Long fileSize = entries.remove(key);
        if (fileSize != null) {
            fileOperations.removeFile(pathOf(key));
            size -= fileSize;
        }
    }

    @Override
    public void putAsync(String key, String filePath, CacheFilePutOptions options, CacheGenericHandler putHandler) {
        put(key, filePath, options);
        putHandler.onComplete(DONE);
    }

    @Override
    public void getAsync(String key, CacheFileRetrieveHandler fileRetrieveHandler) {
        fileRetrieveHandler.onComplete(get(key));
    }

    @Override
    public void removeAsync(String key, CacheGenericHandler removeHandler) {
        remove(key);
        removeHandler.onComplete(DONE);
    }

    @Override
    public synchronized void clear() {
        for (String key : entries.keySet()) {
            fileOperations.removeFile(pathOf(key));
        }
        entries.clear();
        size = 0;
    }

    @Override
    public void setMaxCacheSizeAsync(long size, CacheGenericHandler setMaxCacheSizeResult) {
        setMaxCacheSize(size);
        setMaxCacheSizeResult.onComplete(DONE);
    }

    @Override
    public synchronized void setMaxCacheSize(long size) {
        maxSize = size;
        trim();
    }

    @Override
    public synchronized long maxCacheSize() {
        return maxSize;
    }

    @Override
    public void clearAsync(CacheGenericHandler handler) {
        clear();
        handler.onComplete(DONE);
    }

    @Override
    public synchronized long currentCacheSize() {
        return size;
    }

    @Override
    public synchronized boolean hasEntry(String key) {
        return entries.containsKey(key);
    }
}
