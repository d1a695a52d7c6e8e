package com.pspdfkit.framework.document;

import com.pspdfkit.framework.model.DocumentModel;

/**
 * Creates an observable of the link annotations of a page.
 */
public final class DocumentHelpers$3 implements rx.functions.Func0 {
    final DocumentModel model;
    final int pageIndex;

    public DocumentHelpers$3(DocumentModel documentModel, int pageIndex) {
        this.model = documentModel;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object call() {
        // The model is queried only when call runs, not at construction.
        return rx.Observable.from(this.model.getLinkAnnotations(this.pageIndex));
    }
}
