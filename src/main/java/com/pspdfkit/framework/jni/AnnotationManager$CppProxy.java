/*
 * Forwards every AnnotationManager call to native code through one stored, nonzero handle, after
 * asserting that destroy has not run. Page numbers, type filters and annotation lists go across
 * unchanged, and the returned lists are whatever the native side builds. destroy frees the native
 * object on its first call only, and finalize calls destroy so that an undisposed manager is still
 * released on collection.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AnnotationManager$CppProxy extends AnnotationManager
{
    /**
     * Fixed at construction; the same value is used for every native call and for the single
     * release.
     */
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private AnnotationManager$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        // Only the caller that flips the flag from false to true performs the release.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
        destroy();
        super.finalize();
    }

    @Override
    public ArrayList<Annotation> getAnnotationsForPage(long page)
    {
        // Active only when assertions are enabled; it then rejects use after destroy with
        // AssertionError.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getAnnotationsForPage(this.nativeRef, page);
    }
    private native ArrayList<Annotation> native_getAnnotationsForPage(long _nativeRef, long page);

    @Override
    public ArrayList<Annotation> getAnnotationsWithTypesForPage(long page, ArrayList<AnnotationType> types)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // The caller's type list is passed as given, so how an empty list filters is decided on
        // the native side.
        return native_getAnnotationsWithTypesForPage(this.nativeRef, page, types);
    }
    private native ArrayList<Annotation> native_getAnnotationsWithTypesForPage(long _nativeRef, long page, ArrayList<AnnotationType> types);

    @Override
    public ArrayList<AnnotationProvider> getAnnotationsProviders()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getAnnotationsProviders(this.nativeRef);
    }
    private native ArrayList<AnnotationProvider> native_getAnnotationsProviders(long _nativeRef);

    @Override
    public void addAnnotations(ArrayList<Annotation> annotations)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_addAnnotations(this.nativeRef, annotations);
    }
    private native void native_addAnnotations(long _nativeRef, ArrayList<Annotation> annotations);

    @Override
    public void removeAnnotations(ArrayList<Annotation> annotations)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_removeAnnotations(this.nativeRef, annotations);
    }
    private native void native_removeAnnotations(long _nativeRef, ArrayList<Annotation> annotations);
}
