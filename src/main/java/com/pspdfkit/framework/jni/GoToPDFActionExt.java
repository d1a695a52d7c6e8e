/*
 * Abstract go-to action that reports only its target page index.
 */
package com.pspdfkit.framework.jni;

public abstract class GoToPDFActionExt {

    public abstract long getPageIndex();
}
