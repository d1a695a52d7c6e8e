/*
 * Wraps a bitmap-loading observable in a three-level lookup that runs lazily on each subscription,
 * on scheduler 5 of the shared pools. It first asks the native memory cache to fill the
 * placeholder bitmap, then tries the disk cache, and subscribes to the source observable only when
 * both miss. Bitmaps from the source pass through unchanged while a separate worker writes them to
 * the memory cache and, if one exists, to the disk cache as JPEG files. initialize is called first
 * on every subscription, and disk access is guarded by BitmapCache.lock because clear() can drop
 * the disk cache at any time.
 */
package com.pspdfkit.framework.bitmaps;

import android.graphics.Bitmap;

import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.jni.CacheFilePutOptions;
import com.pspdfkit.framework.jni.PSPDFKitNative;
import com.pspdfkit.framework.utilities.CacheKeys;
import com.pspdfkit.framework.utilities.ThreadPools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;

/** Returns a bitmap from the memory or disk cache, or loads it from the given observable and caches it. */
public final class BitmapLoader implements Observable.Transformer {
    final BitmapCache cache;
    final Observable<String> keyObservable;
    /**
     * The memory cache fills this bitmap in place and disk decoding tries to reuse it; a memory
     * hit emits this same instance.
     */
    final Bitmap placeholder;

    public BitmapLoader(BitmapCache cache, Observable<String> onDemandKey, Bitmap recycled) {
        this.cache = cache;
        this.keyObservable = onDemandKey;
        this.placeholder = recycled;
    }

    @Override
    public final Object call(Object source) {
        final Observable<Bitmap> fallback = (Observable<Bitmap>) source;
        Observable<Bitmap> observable;
        // defer moves the blocking key lookup and cache probes to subscription time, so nothing
        // runs until a subscriber arrives and each subscriber repeats the lookup.
        observable = Observable.defer(new Func0<Observable<Bitmap>>() {
            @Override
            public final Observable<Bitmap> call() {
                Observable<Bitmap> result;
                cache.initialize();
                // Blocks for the key observable's first value, turns it into the native cache key
                // and looks it up; on a hit the native call has written the pixels into the
                // placeholder.
                if (PSPDFKitNative.getFromCache(CacheKeys.keyFor(keyObservable.toBlocking().first()), placeholder)) {
                    result = Observable.just(placeholder);
                } else {
                    final String key = keyObservable.toBlocking().first();
                    // A disk hit is promoted to the memory cache so the next request for this key
                    // is served by the faster check above.
                    Bitmap cached = cache.getBitmap(key, placeholder);
                    if (cached != null) {
                        PSPDFKitNative.putToCache(CacheKeys.keyFor(key), cached);
                        result = Observable.just(cached);
                    } else {
                        // The source is subscribed only when both caches miss; each emitted bitmap
                        // is returned at once, and caching happens on another thread.
                        result = fallback.map(new Func1<Bitmap, Bitmap>() {
                            @Override
                            public final Bitmap call(final Bitmap loaded) {
                                CacheHolder.getHelper();
                                final Scheduler.Worker worker = ThreadPools.getInstance().getScheduler(1).createWorker();
                                worker.schedule(new Action0() {
                                    @Override
                                    public final void call() {
                                        try {
                                            PSPDFKitNative.putToCache(CacheKeys.keyFor(key), loaded);
                                            if (cache.diskCache == null) {
                                                return;
                                            }
                                            synchronized (BitmapCache.lock) {
                                                // Checked again under the lock because clear() nulls
                                                // the disk cache under the same lock and may have
                                                // run after the unlocked check.
                                                if (cache.diskCache == null) {
                                                    return;
                                                }
                                                File cacheParent;
                                                cacheParent = cache.context.getCacheDir();
                                                // The file is named after the current time in
                                                // milliseconds and placed directly in the app cache
                                                // directory; that path is then handed to the disk
                                                // cache with CacheFilePutOptions(true).
                                                String fileName = "pspdf_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                                                String fileString = new File(cacheParent, fileName).getAbsolutePath();
                                                if (fileString != null) {
                                                    FileOutputStream fileOutputStream = new FileOutputStream(fileString);
                                                    // JPEG at quality 97; JPEG has no alpha channel, so
                                                    // any transparency is lost in the cached copy.
                                                    loaded.compress(Bitmap.CompressFormat.JPEG, 97, fileOutputStream);
                                                    fileOutputStream.close();
                                                    CacheFilePutOptions putOptions = new CacheFilePutOptions(true);
                                                    cache.diskCache.put(key, fileString, putOptions);
                                                }
                                            }
                                        } catch (IOException ignored) {
                                        } finally {
                                            // Runs even when writing fails or there is no disk
                                            // cache, so each save task releases its worker.
                                            worker.unsubscribe();
                                        }
                                    }
                                });
                                return loaded;
                            }
                        });
                    }
                }
                return result;
            }
        });
        CacheHolder.getHelper();
        // subscribeOn makes the deferred probes and the source subscription run on the pool's
        // scheduler instead of the caller's thread.
        return observable.subscribeOn(ThreadPools.getInstance().getScheduler(5));
    }
}
