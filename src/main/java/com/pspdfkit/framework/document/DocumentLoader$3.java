package com.pspdfkit.framework.document;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.utilities.FilePathUtils;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

final class DocumentLoader$3 implements Observable.OnSubscribe {
    final Uri[] uris;
    final Context context;
    final String[] passwords;

    DocumentLoader$3(Uri[] uris, Context context, String[] passwords) {
        this.uris = uris;
        this.context = context;
        this.passwords = passwords;
    }

    @Override
    public final void call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        File[] files = new File[this.uris.length];
        // Fails fast: the first URI without a local path emits an error and returns, so no
        // document is opened. An empty URI array skips this loop.
        for (int i = 0; i < this.uris.length; i++) {
            String resolvePath = FilePathUtils.resolvePath(this.context, this.uris[i]);
            if (resolvePath != null) {
                files[i] = new File(resolvePath);
            } else {
                subscriber.onError(new IOException("Uri " + this.uris[i] + " is not a file. Only local files are supported at the moment!"));
                subscriber.onCompleted();
                return;
            }
        }
        try {
            // The password array is passed as given; its length is not checked against the URI
            // count here.
            subscriber.onNext(DocumentModel.openDocuments(files,  this.passwords));
        } catch (IOException ioException) {
            subscriber.onError(ioException);
        }
        subscriber.onCompleted();
    }
}
