/*
 * Abstract remote go-to action giving a page index and a relative path.
 */
package com.pspdfkit.framework.jni;

public abstract class GoToRemotePDFActionExt {

    public abstract long getPageIndex();

    public abstract String getRelativePath();
}
