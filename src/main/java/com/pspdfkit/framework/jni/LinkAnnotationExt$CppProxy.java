/*
 * Backs LinkAnnotationExt with a native object. getAction asserts that the proxy has not been
 * destroyed and returns the PDFAction that native code produces for the stored handle. The atomic
 * flag in destroy makes the native release happen once, whether it is triggered explicitly or by
 * finalize.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LinkAnnotationExt$CppProxy extends LinkAnnotationExt
{

private final long nativeRef;
private final AtomicBoolean destroyed = new AtomicBoolean(false);

private LinkAnnotationExt$CppProxy(long nativeRef)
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
public final PDFAction getAction()
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_getAction(this.nativeRef);
}
private native PDFAction native_getAction(long _nativeRef);
}
