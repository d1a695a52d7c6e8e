package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders.EventBuilder under its shortened name o:
 * a/b/c(String) set the category, action and label; a() builds the hit.
 */
public class o {
    private final Map<String, String> hit = new HashMap<>();

    public o() {
        hit.put("&t", "event");
    }

    public o a(String category) {
        hit.put("&ec", category);
        return this;
    }

    public o b(String action) {
        hit.put("&ea", action);
        return this;
    }

    public o c(String label) {
        hit.put("&el", label);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
