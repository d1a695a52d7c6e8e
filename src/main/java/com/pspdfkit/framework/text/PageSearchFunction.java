/*
 * Finds the query's occurrences in one page's text and turns each into a SearchResult with
 * highlight rectangles and a short snippet. Input is a (page index, page text) pair from
 * PageTextFunction. Both the text and the query are lowercased, and line breaks become spaces so a
 * query can match across lines. For each hit, the native layer supplies the rectangles for that
 * character range, and the snippet is cut from the original-case text around the same index. The
 * page's results are sorted with SearchResultComparator and then emitted one by one.
 */
package com.pspdfkit.framework.text;

import android.graphics.RectF;
import android.util.Log;
import android.util.Pair;

import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.jni.Converters;
import com.pspdfkit.framework.jni.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * Call executed on all text of a single page, returning all search results for a query.
 */
final class PageSearchFunction implements Func1 {

    private final int contextLength;
    private final String lowerQuery;
    private final PSPDFDocument document;
    private final String query;

    PageSearchFunction(String lowerQuery, PSPDFDocument document, String query, final int contextLength) {
        this.lowerQuery = lowerQuery;
        this.document = document;
        this.query = query;
        this.contextLength = contextLength;
    }

    @Override public Observable call(final Object input) {
        final Pair<Integer, String> data = (Pair<Integer, String>) input;
        final int pageNumber = data.first;
        final String text = data.second;
        // A page without extractable text contributes no results instead of failing the whole
        // search.
        if (text == null) {
            return Observable.empty();
        }

        final String lowerText = text.toLowerCase(Locale.getDefault());
        // Replace all line breaks by spaces
        final String searchString = lowerText.replaceAll("[\\r\\n]", " ");
        int index = 0;
        final List<SearchResult> results = new ArrayList<SearchResult>();

        while (index != -1) {
            index = searchString.indexOf(lowerQuery, index);
            if (index != -1) {
                final List<RectF> rectfs = new ArrayList<RectF>();
                // The native layer is asked for the rectangles covering the query's length of
                // characters starting at the match index; a match broken over two lines can yield
                // several rectangles.
                for (Rect nativeRect :
                        document.getInternal().getTextRectsForRange(pageNumber, index, query.length()).getRects()) {
                    RectF rectF = Converters.nativeRectToRectF(nativeRect);
                    // Normalize rectangles whose edges may be swapped.
                    rectF.sort();
                    rectfs.add(rectF);
                }

                // Now we create a text snippet of the containing text.
                TextSnippet snippet;
                final String quickStr = text;
                final int contextLength1 = contextLength;
                final int matchLength = lowerQuery.length();
                // Half the context goes on each side of the match. For example, with contextLength
                // 20, a match at index 5 of length 4, and a 100-character text: start is max(0,
                // -5) = 0, end is min(100, 19) = 19, so only a trailing ellipsis is added.
                final int surroundingContext = contextLength1/2;

                int snippetStart = Math.max(0, index - surroundingContext);
                int cutoffEnd = index + matchLength + surroundingContext;
                int snippetEnd = Math.min(quickStr.length(), cutoffEnd);

                final String rawSnippet = quickStr.substring(snippetStart, snippetEnd);
                final String cleanedString = rawSnippet.replaceAll("\\s+", " ");
                // Runs of whitespace collapse to one space first, then control and other invisible
                // characters are dropped, so the snippet fits on one display line.
                final String printableSnippet = cleanedString.replaceAll("\\p{C}", "");

                // Add "..." where the snippet was cut off.
                StringBuilder builder = new StringBuilder(printableSnippet);
                if (snippetEnd < quickStr.length()) {
                    builder.append("\u2026");
                }

                if (snippetStart > 0) {
                    builder.insert(0, "\u2026");
                }

                String snippetText = builder.toString();
                // The query is cleaned like the snippet, so the match is found in it again.
                final String cleanedQuery = query.replaceAll("\\s+", " ").replaceAll("\\p{C}", "");
                // The search is case-insensitive and runs on the finished text, so startIndex
                // already accounts for a leading ellipsis.
                int startIndex = snippetText.toLowerCase(Locale.getDefault()).indexOf(cleanedQuery.toLowerCase(Locale.getDefault()));
                // A snippet of two characters or fewer, such as one made only of the two ellipsis
                // marks, is replaced by an empty snippet with an empty match range.
                if (builder.length() > 2) {
                    snippet = new TextSnippet(builder.toString(), startIndex, startIndex + cleanedQuery.length());
                } else {
                    snippet = new TextSnippet("", 0, 0);
                }

                final SearchResult searchResult =
                        new SearchResult(pageNumber, index, rectfs, snippet);
                results.add(searchResult);
                // The next search starts after this match, so overlapping occurrences are not
                // reported; "aa" in "aaa" is found only at 0.
                index += lowerQuery.length();
                Log.d("PSPDFKit.Search", searchResult.toString());
            }
        }

        // Sorting happens within this page only; ordering across pages comes from the page order
        // of the upstream stream.
        Collections.sort(results, new SearchResultComparator(this));
        return Observable.from(results);
    }
}
