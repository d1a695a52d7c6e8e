package com.pspdfkit.framework.text;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.ActivityManagerCompat;

import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.jni.PSPDFKitNative;
import com.pspdfkit.framework.utilities.ThreadPools;

import java.util.Locale;

import rx.Observable;

/**
 * Provides text search functionality for PDF documents.
 */
public final class TextSearch {

    /**
     * Searches for text in a given document and returns the results lazily.
     * The search is lazy on page basis and only subscribing to the given observable causes the search to run.
     *
     * @param query A case insensitive search term to search for within the document.
     * @param contextLength The number of characters provided around the matched string within the resulting TextSnippet.
     */
    public static Observable<SearchResult> search(Context context, PSPDFDocument document, String query, final int contextLength) {
        // This special query shows an info dialog and runs no search. Showing a dialog requires
        // the calling thread to be the UI thread.
        if (query.equals("pspdf:info")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("PSPDFKit for Android 1.2.1")
                    .setMessage(PSPDFKitNative.lstr())
                    .setPositiveButton("Dismiss", null);
            builder.create().show();
            return Observable.empty();
        }

        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The query is lowercased once with the default locale; each page's text is lowercased the
        // same way before matching.
        final String lowerQuery = query.toLowerCase(Locale.getDefault());
        // Emits one item per page index from 0 to page count minus 1, so a document with no pages
        // yields no results.
        final Observable pageTexts = Observable.range(0, document.getPageCount())
                .map(new PageTextFunction(document));
        CacheHolder.getHelper();
        final Observable results = pageTexts
                .subscribeOn(ThreadPools.get().getScheduler(3))
                .flatMap(new PageSearchFunction(lowerQuery, document, query, contextLength))
                .take(ActivityManagerCompat.isLowRamDevice(manager) ? 350 : 500);
        CacheHolder.getHelper();
        return results.subscribeOn(ThreadPools.get().getScheduler(3));
    }
}
