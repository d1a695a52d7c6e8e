/*
 * Orders map entries only by their Integer count, ignoring keys, so Collections.max over a
 * ratio-to-count map yields the most frequent ratio.
 */
package com.pspdfkit.framework.model;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator implements Comparator<Map.Entry<Float, Integer>> {
    final DocumentModel documentModel;

    EntryValueComparator(DocumentModel documentModel) {
        this.documentModel = documentModel;
    }

    @Override // java.util.Comparator
    public final int compare(Map.Entry<Float, Integer> v1, Map.Entry<Float, Integer> v2) {
        return v1.getValue().compareTo(v2.getValue());
    }
}
