/*
 * Backs GoToPDFActionExt with a native object. getPageIndex asserts that the proxy is live and
 * returns the native value for the stored handle. destroy runs directly or from finalize, and its
 * atomic flag ensures that nativeDestroy is called at most once.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GoToPDFActionExt$CppProxy extends GoToPDFActionExt
{

private final long nativeRef;
private final AtomicBoolean destroyed = new AtomicBoolean(false);

private GoToPDFActionExt$CppProxy(long nativeRef)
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
public final long getPageIndex()
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_getPageIndex(this.nativeRef);
}
private native long native_getPageIndex(long _nativeRef);
}
