/*
 * Turns file URIs or a data provider into observables that open a document model when subscribed.
 * Each OnSubscribe class does all its work synchronously inside call: it resolves URIs to local
 * paths with FilePathUtils, opens the document, then emits one model through onNext or an
 * IOException through onError. Nothing runs before subscription, so the opening happens on
 * whichever thread subscribes.
 */
package com.pspdfkit.framework.document;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.document.DataProvider;
import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.model.FileDocumentModel;
import com.pspdfkit.framework.utilities.FilePathUtils;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public final class DocumentLoader {

    public static rx.Observable<DocumentModel> loadDocument(Context context, Uri uri, String passwords) {
        // Only the application context is captured for the deferred open, so the observable keeps
        // no reference to the context that was passed in.
        final Context appContext = context.getApplicationContext();
        return rx.Observable.create(new LoadFromUri(appContext, uri, passwords));
    }

    public static rx.Observable<DocumentModel> loadDocument(Context context, Uri[] files, String[] passwords) {
        // The whole password array goes to DocumentModel.openDocuments unchanged, alongside the
        // resolved files.
        final Context appContext = context.getApplicationContext();
        return rx.Observable.create(new LoadFromUris(files, appContext, passwords));
    }

    static final class LoadFromUri implements Observable.OnSubscribe {
        final Context context;
        final Uri uri;
        final String password;

        LoadFromUri(Context context, Uri uri, String password) {
            this.context = context;
            this.uri = uri;
            this.password = password;
        }

        @Override
        public final void call(Object observer) {
            Subscriber subscriber = (Subscriber) observer;
            // A null path means the URI could not be mapped to a local file, so an IOException is
            // reported instead of trying to open it.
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
            subscriber.onCompleted();
        }
    }

    /**
     * Opens straight from a data provider as a FileDocumentModel with no path resolution, and any
     * open failure reaches the subscriber through onError.
     */
    public static final class LoadFromDataProvider implements Observable.OnSubscribe {
        final DataProvider dataProvider;
        final String password;

        public LoadFromDataProvider(DataProvider dataProvider, String password) {
            this.dataProvider = dataProvider;
            this.password = password;
        }

        @Override
        public final void call(Object observer) {
            Subscriber subscriber = (Subscriber) observer;
            try {
                subscriber.onNext(new FileDocumentModel(this.dataProvider, this.password));
            } catch (IOException ioException) {
                subscriber.onError(ioException);
            }
            subscriber.onCompleted();
        }
    }

    static final class LoadFromUris implements Observable.OnSubscribe {
        final Uri[] uris;
        final Context context;
        final String[] passwords;

        LoadFromUris(Uri[] uris, Context context, String[] passwords) {
            this.uris = uris;
            this.context = context;
            this.passwords = passwords;
        }

        @Override
        public final void call(Object observer) {
            Subscriber subscriber = (Subscriber) observer;
            // Resolved files are stored in URI order, so this array always has the same length as
            // the URI array.
            File[] files = new File[this.uris.length];
            for (int i = 0; i < this.uris.length; i++) {
                String resolvePath = FilePathUtils.resolvePath(this.context, this.uris[i]);
                // The first URI without a local path ends the subscription at once, and no
                // document is opened. For three URIs where the second fails, only the first is
                // resolved and the third is never checked.
                if (resolvePath != null) {
                    files[i] = new File(resolvePath);
                } else {
                    subscriber.onError(new IOException("Uri " + this.uris[i] + " is not a file. Only local files are supported at the moment!"));
                    subscriber.onCompleted();
                    return;
                }
            }
            try {
                subscriber.onNext(DocumentModel.openDocuments(files,  this.passwords));
            } catch (IOException ioException) {
                subscriber.onError(ioException);
            }
            subscriber.onCompleted();
        }
    }
}
