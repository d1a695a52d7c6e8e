package com.pspdfkit.framework.model;

import com.pspdfkit.framework.jni.PdfMutex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most three pages. The default constructor keeps insertion order, so the earliest
 * inserted page is evicted first.
 */
final class PageCacheMap extends LinkedHashMap<Integer, DocumentPage> {
    final DocumentModel documentModel;

    PageCacheMap(DocumentModel documentModel) {
        this.documentModel = documentModel;
    }

    private DocumentPage removeAndClose(Object key) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            DocumentPage page = super.remove(key);
            page.close();
        }
        return null;
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final DocumentPage remove(Object key) {
        return removeAndClose(key);
    }

    @Override // java.util.LinkedHashMap
    protected final boolean removeEldestEntry(Map.Entry<Integer, DocumentPage> entry) {
        // The map would drop the eldest entry without remove(), so it is removed and closed here,
        // and false tells the map that nothing is left to drop.
        if (size() > 3) {
            removeAndClose(entry.getKey());
        }
        return false;
    }
}
