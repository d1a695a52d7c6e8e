/*
 * Orders results by the vertical center of their first rectangle, with the larger centerY first;
 * results without rectangles go last. The difference is cut to an int, so centers 100.4 and 100.9
 * compare as equal.
 */
package com.pspdfkit.framework.text;

import java.util.Comparator;

final class SearchResultComparator implements Comparator {

    final PageSearchFunction owner;

    SearchResultComparator(PageSearchFunction owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        SearchResult lhsResult = (SearchResult) lhs;
        SearchResult rhsResult = (SearchResult) rhs;

        if (lhsResult.pageRects.size() == 0) return rhsResult.pageRects.size() == 0 ? 0 : 1;
        if (rhsResult.pageRects.size() == 0) return -1;

        return (int) (rhsResult.pageRects.get(0).centerY() - lhsResult.pageRects.get(0).centerY());
    }

}
