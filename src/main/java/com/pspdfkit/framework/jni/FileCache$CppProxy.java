/*
 * Wraps a native file cache object behind the abstract FileCache API. Each public method asserts
 * that the proxy has not been destroyed, then passes the stored native handle and its own
 * arguments to a matching private native method. The handle and the destroyed flag are the only
 * state, and every call shares them. Calling destroy, either directly or through finalize,
 * releases the native object once; the object must not be used after that.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FileCache$CppProxy extends FileCache
{

/**
 * Opaque handle to the native cache, set once in the constructor and passed first to every native
 * call.
 */
private final long nativeRef;
/**
 * Set to true by the first destroy call and read by each forwarding method's assertion.
 */
private final AtomicBoolean destroyed = new AtomicBoolean(false);

private FileCache$CppProxy(long nativeRef)
{
    // Rejecting a zero handle means every proxy that gets built refers to some native object.
    if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
    this.nativeRef = nativeRef;
}

private native void nativeDestroy(long nativeRef);
public final void destroy()
{
    // getAndSet returns the old value, so only the first caller sees false. For example, calling
    // destroy() and later finalize() runs nativeDestroy exactly once, even across threads.
    boolean destroyed = this.destroyed.getAndSet(true);
    if (!destroyed) nativeDestroy(this.nativeRef);
}
/**
 * Runs when the collector reclaims the proxy, so a cache that was never destroyed explicitly still
 * frees its native object.
 */
protected final void finalize() throws java.lang.Throwable
{
    destroy();
    super.finalize();
}

@Override
public final void put(String key, String filePath, CacheFilePutOptions options)
{
    // This check runs only when assertions are enabled with -ea. Without them, the call goes
    // through with the stored handle whatever the flag says.
    assert !this.destroyed.get() : "trying to use a destroyed object";
    native_put(this.nativeRef, key, filePath, options);
}
private native void native_put(long _nativeRef, String key, String filePath, CacheFilePutOptions options);

@Override
public final CacheFileRetrieveResult get(String key)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_get(this.nativeRef, key);
}
private native CacheFileRetrieveResult native_get(long _nativeRef, String key);

@Override
public final void remove(String key)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    native_remove(this.nativeRef, key);
}
private native void native_remove(long _nativeRef, String key);

@Override
public final void putAsync(String key, String filePath, CacheFilePutOptions options, CacheGenericHandler putHandler)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    // The handler is passed through unchanged with the other arguments, and the Java method
    // returns without waiting for a result.
    native_putAsync(this.nativeRef, key, filePath, options, putHandler);
}
private native void native_putAsync(long _nativeRef, String key, String filePath, CacheFilePutOptions options, CacheGenericHandler putHandler);

@Override
public final void getAsync(String key, CacheFileRetrieveHandler fileRetrieveHandler)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    native_getAsync(this.nativeRef, key, fileRetrieveHandler);
}
private native void native_getAsync(long _nativeRef, String key, CacheFileRetrieveHandler fileRetrieveHandler);

@Override
public final void removeAsync(String key, CacheGenericHandler removeHandler)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    native_removeAsync(this.nativeRef, key, removeHandler);
}
private native void native_removeAsync(long _nativeRef, String key, CacheGenericHandler removeHandler);

@Override
public final void clear()
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    native_clear(this.nativeRef);
}
private native void native_clear(long _nativeRef);

@Override
public final void setMaxCacheSizeAsync(long size, CacheGenericHandler setMaxCacheSizeResult)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    native_setMaxCacheSizeAsync(this.nativeRef, size, setMaxCacheSizeResult);
}
private native void native_setMaxCacheSizeAsync(long _nativeRef, long size, CacheGenericHandler setMaxCacheSizeResult);

@Override
public final void setMaxCacheSize(long size)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    native_setMaxCacheSize(this.nativeRef, size);
}
private native void native_setMaxCacheSize(long _nativeRef, long size);

@Override
public final long maxCacheSize()
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_maxCacheSize(this.nativeRef);
}
private native long native_maxCacheSize(long _nativeRef);

@Override
public final void clearAsync(CacheGenericHandler handler)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    native_clearAsync(this.nativeRef, handler);
}
private native void native_clearAsync(long _nativeRef, CacheGenericHandler handler);

@Override
public final long currentCacheSize()
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_currentCacheSize(this.nativeRef);
}
private native long native_currentCacheSize(long _nativeRef);

@Override
public final boolean hasEntry(String key)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_hasEntry(this.nativeRef, key);
}
private native boolean native_hasEntry(long _nativeRef, String key);
}
