/*
 * Event carrying a list of search results, stored by reference without copying.
 */
package com.pspdfkit.framework.events;

import java.util.List;

import com.pspdfkit.framework.text.SearchResult;

public final class TextBlocksEvent {

    public final List<SearchResult> textBlocks;

    public TextBlocksEvent(List<SearchResult> textBlocks) {
        this.textBlocks = textBlocks;
    }
}
