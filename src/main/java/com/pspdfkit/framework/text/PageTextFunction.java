/*
 * Maps each page index to a (page index, page text) pair, so the next search step still knows
 * which page a text came from, even when the text is null.
 */
package com.pspdfkit.framework.text;

import android.util.Pair;

import com.pspdfkit.document.PSPDFDocument;

import rx.functions.Func1;

final class PageTextFunction implements Func1 {

    final PSPDFDocument document;

    PageTextFunction(PSPDFDocument document) {
        this.document = document;
    }

    @Override
    public Pair<Integer, String> call(final Object page) {
        final Integer pageIndex = (Integer) page;
        final String pageText = document.getPageText(pageIndex.intValue());
        return new Pair<Integer, String>(pageIndex, pageText);
    }

}
