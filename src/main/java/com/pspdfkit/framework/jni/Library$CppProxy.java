/*
 * Holds only a native library handle and the logic to release it. It exposes no other operations,
 * so its job is to free the native object exactly once, through destroy or through finalize.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Library$CppProxy extends Library
{

private final long nativeRef;
private final AtomicBoolean destroyed = new AtomicBoolean(false);

private Library$CppProxy(long nativeRef)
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
}
