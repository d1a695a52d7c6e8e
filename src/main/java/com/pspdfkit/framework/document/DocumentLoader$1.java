package com.pspdfkit.framework.document;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.utilities.FilePathUtils;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

final class DocumentLoader$1 implements Observable.OnSubscribe {
    final Context context;
    final Uri uri;
    final String password;

    DocumentLoader$1(Context context, Uri uri, String password) {
        this.context = context;
        this.uri = uri;
        this.password = password;
    }

    @Override
    public final void call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        // A null path means the URI has no local file; that case emits an IOException instead of a
        // model.
        String resolvePath = FilePathUtils.resolvePath(this.context, this.uri);
        if (resolvePath != null) {
            try {
                subscriber.onNext(DocumentModel.openDocument(new File(resolvePath), this.password));
            } catch (IOException ioException) {
                subscriber.onError(ioException);
            }
        } else {
            subscriber.onError(new IOException("Only local files are supported as documents at this moment."));
        }
        // Runs after both the success and the error paths.
        subscriber.onCompleted();
    }
}
