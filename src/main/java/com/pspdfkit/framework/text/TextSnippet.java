package com.pspdfkit.framework.text;

/**
 * Holds the text around a search match; start and end mark the match within that text.
 */
public final class TextSnippet {

    /** The actual text surrounding a search result. */
    public final String text;

    /** The indicated start of the search result in the text. */
    public final int start;

    /** The indicated end of the search result in the text. */
    public final int end;

    public TextSnippet(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return text;
    }


}
