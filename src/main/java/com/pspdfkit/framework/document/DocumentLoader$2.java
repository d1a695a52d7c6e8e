package com.pspdfkit.framework.document;

import com.pspdfkit.document.DataProvider;
import com.pspdfkit.framework.model.FileDocumentModel;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public final class DocumentLoader$2 implements Observable.OnSubscribe {
    final DataProvider dataProvider;
    final String password;

    public DocumentLoader$2(DataProvider dataProvider, String password) {
        this.dataProvider = dataProvider;
        this.password = password;
    }

    @Override
    public final void call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        try {
            // Any IOException while constructing the model goes to onError; other exceptions
            // propagate.
            subscriber.onNext(new FileDocumentModel(this.dataProvider, this.password));
        } catch (IOException ioException) {
            subscriber.onError(ioException);
        }
        // Runs after both outcomes.
        subscriber.onCompleted();
    }
}
