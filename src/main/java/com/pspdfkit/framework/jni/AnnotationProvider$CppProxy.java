/*
 * Forwards each AnnotationProvider call, including saveAnnotations, to native code through a
 * stored nonzero handle, after asserting that destroy has not run. Arguments and results go across
 * unchanged. The destroyed flag makes release happen once, whether it is triggered by an explicit
 * destroy or by finalize during collection.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AnnotationProvider$CppProxy extends AnnotationProvider
{
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private AnnotationProvider$CppProxy(long nativeRef)
    {
        // A zero handle is refused, so every instance that exists holds a nonzero one.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        // Atomic swap: when two threads call destroy together, only one of them reaches
        // nativeDestroy.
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
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getAnnotationsForPage(this.nativeRef, page);
    }
    private native ArrayList<Annotation> native_getAnnotationsForPage(long _nativeRef, long page);

    @Override
    public ArrayList<Annotation> getAnnotationsWithTypesForPage(long page, ArrayList<AnnotationType> types)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getAnnotationsWithTypesForPage(this.nativeRef, page, types);
    }
    private native ArrayList<Annotation> native_getAnnotationsWithTypesForPage(long _nativeRef, long page, ArrayList<AnnotationType> types);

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

    @Override
    public void saveAnnotations()
    {
        // Guard checked only when the JVM has assertions enabled.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Persisting takes no arguments and returns nothing, so any failure can only surface from
        // the native call itself.
        native_saveAnnotations(this.nativeRef);
    }
    private native void native_saveAnnotations(long _nativeRef);
}
