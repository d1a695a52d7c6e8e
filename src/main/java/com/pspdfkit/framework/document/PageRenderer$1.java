package com.pspdfkit.framework.document;

import android.graphics.Bitmap;

import com.pspdfkit.framework.jni.PSPDFKitNative;
import com.pspdfkit.framework.jni.PdfMutex;
import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.utilities.BitmapUtils;

/* package */ final class PageRenderer$1 implements rx.functions.Func1 {
    final int backgroundColor;
    final DocumentModel model;
    final int pageIndex;
    final int startX;
    final int startY;
    final int sizeX;
    final int sizeY;

    final boolean grayscale;
    final boolean invert;

    /**
     * The grau argument sets grayscale.
     */
    PageRenderer$1(int backgroundColor, DocumentModel model, int pageIndex, int sx, int sy, int sizeX, int sizeY,
        boolean grau, boolean invert) {
        this.backgroundColor = backgroundColor;
        this.model = model;
        this.pageIndex = pageIndex;
        this.startX = sx;
        this.startY = sy;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.grayscale = grau;
        this.invert = invert;
    }

    @Override
    public final Object call(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // The whole bitmap is filled with the background first, so pixels outside the rendered
        // region are cleared.
        bitmap.eraseColor(this.backgroundColor);
        DocumentModel documentModel = this.model;
        int i = this.pageIndex;
        int x = this.startX;
        int y = this.startY;
        int width = this.sizeX;
        int height = this.sizeY;
        // Only the native call holds the shared PDF mutex; desaturation and inversion run outside
        // the lock.
        synchronized (PdfMutex.get()) {
            PSPDFKitNative.renderPageToBitmap(documentModel.getDocumentPage(i).getPage().getRawPointer(), bitmap, x, y, width, height);
        }
        // Desaturation runs before inversion, so setting both flags gives an inverted grayscale
        // image.
        if (this.grayscale) {
            BitmapUtils.desaturate(bitmap);
        }
        if (this.invert) {
            BitmapUtils.invertColors(bitmap);
        }
        return bitmap;
    }
}
