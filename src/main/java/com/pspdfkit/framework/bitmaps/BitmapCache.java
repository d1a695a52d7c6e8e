package com.pspdfkit.framework.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pspdfkit.framework.jni.CacheFactory;
import com.pspdfkit.framework.jni.CacheFileRetrieveResult;
import com.pspdfkit.framework.jni.FileCache;
import com.pspdfkit.framework.jni.PSPDFKitNative;

import java.io.File;
import java.io.IOException;

/**
 * Handles caching of bitmaps.
 *
 * <p>Bitmaps are kept in the native memory cache and, if available, in a disk cache.</p>
 */
public final class BitmapCache {
    public FileCache diskCache = null;
    /**
     * One static lock for all instances guards every diskCache access.
     */
    public static final Object lock = new Object();
    /**
     * 15 MiB of memory and 50 MiB of disk, logged as 15.00 and 50.00 MB. Changes made after
     * initialize have no effect.
     */
    public int memoryLimit = 15 * 1024 * 1024;
    public int diskLimit = 50 * 1024 * 1024;
    final Context context;
    public boolean initialized = false;

    public BitmapCache(Context context) {
        // The application context is kept so that this cache, held statically in CacheHolder, does
        // not retain an Activity.
        this.context = context.getApplicationContext();
    }

    public static void clearNativeCache() {
        PSPDFKitNative.clearCache();
    }

    /**
     * Initializes the memory and disk caches once.
     */
    final synchronized void initialize() {

        if (!initialized) {
            // Set before setup, so a failed disk cache is never retried and every later call is a
            // no-op.
            initialized = true;
            // Init native cache.
            Log.d("PSPDFKit.BitmapCache", String.format("Initializing caches [MEMORY: %.2f MB] [DISK: %.2f MB]",
                    memoryLimit / 1048576.0, diskLimit / 1048576.0));
            PSPDFKitNative.initCache(this.memoryLimit);

            // disk cache
            try {
                // A limit of zero or below leaves diskCache null, so only the memory cache is
                // used.
                if (diskLimit > 0) {
                    Context context = this.context;
                    // Dedicated folder for the disk cache.
                    File expectedLocation = new File(context.getCacheDir(), "pspdfkit");

                    // Checks exists first because mkdirs also returns false when the directory is
                    // already there.
                    if (!expectedLocation.exists() && !expectedLocation.mkdirs()) {
                        throw new IOException("Failed to create PSPDFKit cache directory.");
                    }
                    this.diskCache = CacheFactory.createDiskFileCache(expectedLocation.getAbsolutePath(),
                        diskLimit, 25177, new FileCacheOperations());
                }
            }
            catch (IOException e) {
                // On failure diskCache stays null, and getBitmap then returns null.
                Log.w("PSPDFKit.BitmapCache", "Could not initialize disk cache, operating without it!");
            }
        }
    }

    // Clears both caches.
    public final void clear() {

        // Clear disk cache.
        if (this.diskCache != null) {
            // After clear, diskCache stays null and initialize does not recreate it, so later
            // saves skip the disk.
            synchronized (lock) {
                this.diskCache.clear();
                this.diskCache = null;
            }
        }

        // Clear memory cache.
        PSPDFKitNative.clearCache();

    }

    /**
     * Reads a bitmap from the disk cache, reusing {@code recycle} where possible.
     */
    final Bitmap getBitmap(String key, Bitmap recycle) {
        // Returns null when there is no disk cache, no entry, or every decode attempt fails.
        Bitmap bitmap = null;
        // The disk cache only exists once it was initialized.
        if (diskCache != null) {
            // Check if it exists on disk. clear() may have dropped the cache before the lock was
            // taken.
            synchronized (lock) {

                if (diskCache != null && diskCache.hasEntry(key)) {

                    try {
                        // Extract bitmap from file.
                        CacheFileRetrieveResult result = diskCache.get(key);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        // Mutable so that the decoded bitmap can itself be passed later as
                        // inBitmap.
                        options.inMutable = true;
                        options.inSampleSize = 1;
                        options.inBitmap = recycle;

                        // Note - if the bitmap is not compatible (differing size etc.) we get an IllegalArgument error.
                        try {
                            bitmap = BitmapFactory.decodeFile(result.getFilePath(), options);
                        } catch (IllegalArgumentException ignored) {
                        }

                        // decodeFile can also return null without throwing. This retry covers both
                        // cases.
                        if (bitmap == null) {
                            // Re-try without passing a recycled instance.
                            options.inBitmap = null;
                            bitmap = BitmapFactory.decodeFile(result.getFilePath(), options);
                        }
                    } catch (RuntimeException exc) {
                        Log.d("PSPDFKit.BitmapCache", "Cache error: " + exc.getMessage());
                    }
                }
            }
        }
        return bitmap;
    }
}
