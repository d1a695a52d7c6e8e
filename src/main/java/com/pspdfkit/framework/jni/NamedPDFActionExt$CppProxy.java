/*
 * Backs NamedPDFActionExt with a native object. Each getter asserts that the proxy is live and
 * then forwards the stored handle, along with any arguments, to native code. destroy, whether
 * called directly or from finalize, frees the native object at most once.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NamedPDFActionExt$CppProxy extends NamedPDFActionExt
{

private final long nativeRef;
private final AtomicBoolean destroyed = new AtomicBoolean(false);

private NamedPDFActionExt$CppProxy(long nativeRef)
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
public final String getNamedAction()
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_getNamedAction(this.nativeRef);
}
private native String native_getNamedAction(long _nativeRef);

@Override
public final PDFNamedActionType getNamedActionType()
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    return native_getNamedActionType(this.nativeRef);
}
private native PDFNamedActionType native_getNamedActionType(long _nativeRef);

@Override
public final long getPageIndexWithCurrentPage(long pageCount, long currentPageIndex)
{
    assert !this.destroyed.get() : "trying to use a destroyed object";
    // pageCount and currentPageIndex are passed through unchanged, and this method does no range
    // checking of its own. The resulting page index comes entirely from the native side.
    return native_getPageIndexWithCurrentPage(this.nativeRef, pageCount, currentPageIndex);
}
private native long native_getPageIndexWithCurrentPage(long _nativeRef, long pageCount, long currentPageIndex);
}
