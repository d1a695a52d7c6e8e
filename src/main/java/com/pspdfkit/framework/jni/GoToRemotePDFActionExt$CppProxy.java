/*
 * Backs GoToRemotePDFActionExt with a native object. Both getters assert that the proxy has not
 * been destroyed and then return what native code reports for the stored handle. destroy, whether
 * called directly or from finalize, releases the native object once, guarded by an atomic flag.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GoToRemotePDFActionExt$CppProxy extends GoToRemotePDFActionExt
{

private final long nativeRef;
private final AtomicBoolean destroyed = new AtomicBoolean(false);

private GoToRemotePDFActionExt$CppProxy(long nativeRef)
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

@Override
public final String getRelativePath()
{
    // The path is returned as native code supplies it; this method does not resolve or check it.
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_getRelativePath(this.nativeRef);
}
private native String native_getRelativePath(long _nativeRef);
}
