/*
 * Abstract link annotation whose only operation returns its PDF action.
 */
package com.pspdfkit.framework.jni;

public abstract class LinkAnnotationExt {

    public abstract PDFAction getAction();
}
