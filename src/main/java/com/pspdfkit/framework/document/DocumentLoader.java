package com.pspdfkit.framework.document;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.framework.model.DocumentModel;

public final class DocumentLoader {

    public static rx.Observable<DocumentModel> loadDocument(Context context, Uri uri, String passwords) {
        // Only the application context is captured, so the deferred work never holds the caller's
        // context.
        final Context appContext = context.getApplicationContext();
        return rx.Observable.create(new DocumentLoader$1(appContext, uri, passwords));
    }

    public static rx.Observable<DocumentModel> loadDocument(Context context, Uri[] files, String[] passwords) {
        final Context appContext = context.getApplicationContext();
        return rx.Observable.create(new DocumentLoader$3(files, appContext, passwords));
    }
}
