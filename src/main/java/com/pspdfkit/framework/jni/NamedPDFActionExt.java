/*
 * Abstract named PDF action: its name, its typed kind, and a page index resolved from the current
 * page.
 */
package com.pspdfkit.framework.jni;

public abstract class NamedPDFActionExt {

    public abstract String getNamedAction();

    public abstract PDFNamedActionType getNamedActionType();

    public abstract long getPageIndexWithCurrentPage(long pageCount, long currentPageIndex);
}
