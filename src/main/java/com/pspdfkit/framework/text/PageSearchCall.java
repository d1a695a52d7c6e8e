/*
 * Defers reading one page's text rectangles from a DocumentModel until call() runs, then emits
 * each rectangle as a separate item of the returned Observable.
 */
package com.pspdfkit.framework.text;

import com.pspdfkit.framework.model.DocumentModel;

import rx.Observable;
import rx.functions.Func0;

/**
 * Returns the page text rectangles for a certain page.
 */
public final class PageSearchCall implements Func0 {

    private final int pageIndex;
    private final DocumentModel pageSource;

    public PageSearchCall(DocumentModel document, int pageIndex) {
        this.pageSource = document;
        this.pageIndex = pageIndex;
    }

    @Override public Observable call() {
        return Observable.from(pageSource.getTextRects(pageIndex));
    }
}
