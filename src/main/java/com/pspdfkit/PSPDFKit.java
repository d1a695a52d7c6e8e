package com.pspdfkit;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.document.DataProvider;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.exceptions.PSPDFKitException;
import com.pspdfkit.exceptions.PSPDFKitInvalidLicenseException;
import com.pspdfkit.framework.Framework;
import com.pspdfkit.framework.analytics.AnalyticsReporter;
import com.pspdfkit.framework.document.DocumentLoader;
import com.pspdfkit.framework.jni.PSPDFKitNative;
import com.pspdfkit.framework.model.DocumentModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Entry point of the PDF framework: checks the licence key, then opens documents.
 */
public final class PSPDFKit {
    private static boolean initialized = false;

    private PSPDFKit() {
    }

    /**
     * Checks the licence key with the PDF core. Documents can be opened only after a key was
     * accepted.
     *
     * @throws PSPDFKitInvalidLicenseException if the key is refused.
     */
    public static synchronized void initialize(Context context, String licenseKey) {
        Framework.ensureInitialized();
        if (licenseKey == null || licenseKey.length() == 0 || !PSPDFKitNative.setLicenseKey(licenseKey)) {
            throw new PSPDFKitInvalidLicenseException("The licence key was refused.");
        }
        if (!initialized) {
            initialized = true;
            AnalyticsReporter.sendPingIfNeeded(context.getApplicationContext());
        }
    }

    private static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Opens the document behind a local file Uri, when subscribed.
     */
    public static Observable<PSPDFDocument> openDocumentAsync(Context context, Uri documentUri, String password) {
        if (!isInitialized()) {
            return notInitialized();
        }
        return DocumentLoader.loadDocument(context, documentUri, password).map(TO_DOCUMENT);
    }

    /**
     * Opens the document a DataProvider reads, when subscribed.
     */
    public static Observable<PSPDFDocument> openDocumentAsync(Context context, DataProvider dataProvider, String password) {
        if (!isInitialized()) {
            return notInitialized();
        }
        return Observable.create(new DocumentLoader.LoadFromDataProvider(dataProvider, password)).map(TO_DOCUMENT);
    }

    /**
     * Opens several local files as one document, when subscribed. {@code passwords} may be null.
     */
    public static Observable<PSPDFDocument> openDocumentsAsync(Context context, List<Uri> documentUris, List<String> passwords) {
        if (!isInitialized()) {
            return notInitialized();
        }
        return DocumentLoader.loadDocument(context, documentUris.toArray(new Uri[documentUris.size()]),
                passwords == null ? null : passwords.toArray(new String[passwords.size()])).map(TO_DOCUMENT);
    }

    private static Observable<PSPDFDocument> notInitialized() {
        return Observable.error(new PSPDFKitException("PSPDFKit.initialize must accept a licence key before documents can be opened."));
    }

    private static final Func1<DocumentModel, PSPDFDocument> TO_DOCUMENT = new Func1<DocumentModel, PSPDFDocument>() {
        @Override
        public PSPDFDocument call(DocumentModel documentModel) {
            return PSPDFDocument.createFromInternalDocument(documentModel);
        }
    };
}
