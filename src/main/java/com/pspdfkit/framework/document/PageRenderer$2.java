package com.pspdfkit.framework.document;

import android.graphics.Bitmap;

import com.pspdfkit.framework.model.DocumentModel;

/* package */ final class PageRenderer$2 implements rx.functions.Func0 {
    final DocumentModel model;
    final int pageIndex;
    final Bitmap bitmap;
    final int backgroundColor;

    final boolean grayscale;
    final boolean invert;

    PageRenderer$2(DocumentModel model, int pageIndex, Bitmap bitmap, int backgroundColor, boolean grau, boolean invert) {
        this.model = model;
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.backgroundColor = backgroundColor;
        this.grayscale = grau;
        this.invert = invert;
    }

    @Override
    public final Object call() {
        // For example, page id "p1", a 200x300 bitmap, opaque white (-1) and grayscale give
        // "p12003001g".
        return rx.Observable.just(this.model.getPageId(this.pageIndex) + Integer.toString(this.bitmap.getWidth()) +
                Integer.toString(this.bitmap.getHeight()) + Integer.toString(-this.backgroundColor) +
                (this.grayscale ? "g" : "") + (invert ? "i" : ""));
    }
}
