/*
 * Backs FreeTextAnnotationExt with a native object. getIntent asserts that the proxy is still live
 * and forwards the stored handle to native code. destroy, whether called directly or from
 * finalize, frees the native object only once, because the atomic flag lets just the first caller
 * through.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FreeTextAnnotationExt$CppProxy extends FreeTextAnnotationExt
{

private final long nativeRef;
private final AtomicBoolean destroyed = new AtomicBoolean(false);

private FreeTextAnnotationExt$CppProxy(long nativeRef)
{
    if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
    this.nativeRef = nativeRef;
}

private native void nativeDestroy(long nativeRef);
public final void destroy()
{
    boolean destroyed = this.destroyed.getAndSet(true);
    if (!destroyed) nativeDestroy(this.nativeRef);
}
protected final void finalize() throws java.lang.Throwable
{
    destroy();
    super.finalize();
}

@Override
public final FreeTextAnnotationIntent getIntent()
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_getIntent(this.nativeRef);
}
private native FreeTextAnnotationIntent native_getIntent(long _nativeRef);
}
