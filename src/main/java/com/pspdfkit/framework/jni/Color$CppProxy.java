/*
 * Wraps a native color handle and exposes its value as an int through getDword. The call forwards
 * with the stored handle after asserting that destroy has not run. The handle is freed once, by
 * destroy or by finalization.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Color$CppProxy extends Color
{
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private Color$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        // Atomic swap: exactly one caller sees false and frees the native color.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
        destroy();
        super.finalize();
    }

    @Override
    public int getDword()
    {
        // Checked only when the JVM runs with assertions enabled.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getDword(this.nativeRef);
    }
    private native int native_getDword(long _nativeRef);
}
