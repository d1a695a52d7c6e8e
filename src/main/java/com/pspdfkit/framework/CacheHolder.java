/*
 * Holds two process-wide objects: one bitmap cache, built under the class lock on first request
 * from that caller's context and returned to all later callers, and one main-thread helper created
 * when the class loads.
 */
package com.pspdfkit.framework;

import android.content.Context;

import com.pspdfkit.framework.bitmaps.BitmapCache;
import com.pspdfkit.framework.utilities.MainThreadHolder;

/** Static holder for the shared bitmap cache (created lazily) and helper. */
public final class CacheHolder {
    static BitmapCache bitmapCache = null;
    static MainThreadHolder helper = new MainThreadHolder();

    public static synchronized BitmapCache getBitmapCache(Context context) {
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache(context);
        }
        return bitmapCache;
    }

    public static MainThreadHolder getHelper() {
        return helper;
    }
}
