package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder under its shortened name r:
 * a() builds a screen-view hit (the tracker adds its current screen name).
 */
public class r {
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
