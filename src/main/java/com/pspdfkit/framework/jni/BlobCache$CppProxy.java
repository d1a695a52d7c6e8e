/*
 * Exposes a native key-to-bytes cache through the BlobCache API by forwarding every call, with the
 * stored handle, to a matching private native method. Each mutating operation comes in two forms.
 * The blocking form returns when the native call does. The Async form hands the caller's handler
 * object to native code, which decides when it is called. Sizes are long values and cross
 * unchanged. The destroyed flag is the only Java-side state; destroy or finalize frees the native
 * cache once, and each forwarding method asserts that this has not yet happened.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BlobCache$CppProxy extends BlobCache
{
    /**
     * Nonzero handle, set once and shared by every native call and by the single release.
     */
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private BlobCache$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        // Only the first destroy sees false and frees the cache; repeats, including the one from
        // finalize, do nothing.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
        destroy();
        super.finalize();
    }

    @Override
    public boolean hasEntry(String key)
    {
        // Assertion guard shared by all methods here; it has no effect unless assertions are
        // enabled.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_hasEntry(this.nativeRef, key);
    }
    private native boolean native_hasEntry(long _nativeRef, String key);

    @Override
    public long currentCacheSize()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_currentCacheSize(this.nativeRef);
    }
    private native long native_currentCacheSize(long _nativeRef);

    @Override
    public long maxCacheSize()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_maxCacheSize(this.nativeRef);
    }
    private native long native_maxCacheSize(long _nativeRef);

    @Override
    public void setMaxCacheSize(long cacheSize)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Blocking form: control returns to the caller only after the native call finishes.
        native_setMaxCacheSize(this.nativeRef, cacheSize);
    }
    private native void native_setMaxCacheSize(long _nativeRef, long cacheSize);

    @Override
    public void setMaxCacheSizeAsync(long cacheSize, CacheGenericHandler handler)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Same size change as setMaxCacheSize, but completion is reported through the handler
        // rather than by returning.
        native_setMaxCacheSizeAsync(this.nativeRef, cacheSize, handler);
    }
    private native void native_setMaxCacheSizeAsync(long _nativeRef, long cacheSize, CacheGenericHandler handler);

    @Override
    public void putAsync(String key, byte _data[], CacheBlobPutOptions putOptions, CacheGenericHandler handler)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // The byte array reference is handed to native code as given; no copy is made on the Java
        // side.
        native_putAsync(this.nativeRef, key, _data, putOptions, handler);
    }
    private native void native_putAsync(long _nativeRef, String key, byte _data[], CacheBlobPutOptions putOptions, CacheGenericHandler handler);

    @Override
    public void getAsync(String key, CacheBlobRetrieveHandler handler)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Unlike get, no result is returned here; the outcome arrives through the retrieve
        // handler.
        native_getAsync(this.nativeRef, key, handler);
    }
    private native void native_getAsync(long _nativeRef, String key, CacheBlobRetrieveHandler handler);

    @Override
    public void put(String key, byte _data[], CacheBlobPutOptions putOptions)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_put(this.nativeRef, key, _data, putOptions);
    }
    private native void native_put(long _nativeRef, String key, byte _data[], CacheBlobPutOptions putOptions);

    @Override
    public CacheBlobRetrieveResult get(String key)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Hit and miss are both represented inside the returned CacheBlobRetrieveResult, built
        // natively.
        return native_get(this.nativeRef, key);
    }
    private native CacheBlobRetrieveResult native_get(long _nativeRef, String key);

    @Override
    public void remove(String key)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_remove(this.nativeRef, key);
    }
    private native void native_remove(long _nativeRef, String key);

    @Override
    public void removeAsync(String key, CacheGenericHandler handler)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_removeAsync(this.nativeRef, key, handler);
    }
    private native void native_removeAsync(long _nativeRef, String key, CacheGenericHandler handler);

    @Override
    public void clearAsync(CacheGenericHandler handler)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_clearAsync(this.nativeRef, handler);
    }
    private native void native_clearAsync(long _nativeRef, CacheGenericHandler handler);

    @Override
    public void clear()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_clear(this.nativeRef);
    }
    private native void native_clear(long _nativeRef);
}
