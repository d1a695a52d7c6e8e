package com.pspdfkit.framework.document;

import android.graphics.Bitmap;

import com.pspdfkit.framework.jni.PSPDFKitNative;
import com.pspdfkit.framework.jni.PdfMutex;
import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.utilities.BitmapUtils;

/* package */ final class PageRenderer$3 implements rx.functions.Func1 {
    final int backgroundColor;
    final DocumentModel model;
    final int pageIndex;
    final boolean grayscale;
    final boolean invert;

    PageRenderer$3(int backgroundColor, DocumentModel model, int pageIndex, boolean grau,  boolean invert) {
        this.backgroundColor = backgroundColor;
        this.model = model;
        this.pageIndex = pageIndex;
        this.grayscale = grau;
        this.invert = invert;
    }

    @Override
    public final Object call(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // Clears stale pixels before the page is drawn over them.
        bitmap.eraseColor(this.backgroundColor);
        DocumentModel model = this.model;
        int i = this.pageIndex;
        // Serialized with every other render that takes PdfMutex.
        synchronized (PdfMutex.get()) {
            // Always draws into the full bitmap, from 0,0 to its width and height.
            PSPDFKitNative.renderPageToBitmap(model.getDocumentPage(i).getPage().getRawPointer(), bitmap,
                    0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (this.grayscale) {
            BitmapUtils.desaturate(bitmap);
        }
        if (this.invert) {
            BitmapUtils.invertColors(bitmap);
        }
        // Runs after the last pixel change, so the preparation sees the final pixels.
        bitmap.prepareToDraw();
        return bitmap;
    }
}
