/*
 * Wraps a native annotation handle so Java callers can use the abstract Annotation API. Each
 * public method asserts that the wrapper has not been destroyed. It then forwards its arguments,
 * together with the stored handle, to a matching private native method and returns that method's
 * result unchanged. The handle is fixed at construction; the destroyed flag is the only mutable
 * state and is shared by destroy, finalize and every forwarding method. destroy releases the
 * native side once, and finalize calls it so that a proxy dropped without an explicit destroy is
 * still released when collected.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Annotation$CppProxy extends Annotation
{
    /**
     * Handle to the native object, nonzero for every constructed instance; passed as the first
     * argument of every native call.
     */
    private final long nativeRef;
    /**
     * Becomes true on the first destroy and never goes back; after that the handle must not reach
     * native code again.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private Annotation$CppProxy(long nativeRef)
    {
        // Refusing zero here is what lets every other method assume a usable handle without
        // checking it.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        // getAndSet makes the release happen once: only the first caller, even among threads
        // racing here, reads false and calls nativeDestroy, and later calls do nothing.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
        // After an earlier explicit destroy this call is a no-op, so the handle is never released
        // twice.
        destroy();
        super.finalize();
    }

    @Override
    public FreeTextAnnotationExt extFreeText()
    {
        // The same guard appears in each forwarding method; it runs only when the JVM has
        // assertions enabled, and then it throws AssertionError after destroy.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extFreeText(this.nativeRef);
    }
    private native FreeTextAnnotationExt native_extFreeText(long _nativeRef);

    @Override
    public LinkAnnotationExt extLink()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extLink(this.nativeRef);
    }
    private native LinkAnnotationExt native_extLink(long _nativeRef);

    @Override
    public boolean isDirty()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_isDirty(this.nativeRef);
    }
    private native boolean native_isDirty(long _nativeRef);

    @Override
    public void setContents(String contents)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setContents(this.nativeRef, contents);
    }
    private native void native_setContents(long _nativeRef, String contents);

    @Override
    public String getContents()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getContents(this.nativeRef);
    }
    private native String native_getContents(long _nativeRef);

    @Override
    public void setRichtext(String richtext)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setRichtext(this.nativeRef, richtext);
    }
    private native void native_setRichtext(long _nativeRef, String richtext);

    @Override
    public String getRichtext()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getRichtext(this.nativeRef);
    }
    private native String native_getRichtext(long _nativeRef);

    @Override
    public AnnotationType getType()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getType(this.nativeRef);
    }
    private native AnnotationType native_getType(long _nativeRef);

    @Override
    public long getPageNum()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getPageNum(this.nativeRef);
    }
    private native long native_getPageNum(long _nativeRef);

    @Override
    public Rect getBoundingBox()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getBoundingBox(this.nativeRef);
    }
    private native Rect native_getBoundingBox(long _nativeRef);

    @Override
    public void setBoundingBox(Rect box)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setBoundingBox(this.nativeRef, box);
    }
    private native void native_setBoundingBox(long _nativeRef, Rect box);

    @Override
    public Rect getBoundingBoxInPage()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getBoundingBoxInPage(this.nativeRef);
    }
    private native Rect native_getBoundingBoxInPage(long _nativeRef);
}
