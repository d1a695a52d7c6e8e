package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker under its shortened name u: plain, it sends nothing and
 * keeps every hit it was sent (screen views and events, with the screen name current at the time),
 * readable by a run through getHits(); each hit is also written to the log.
 * a(String) sets the screen name, a(Map) and send(Map) send a hit, a/b/c(boolean) are the three
 * tracker switches (exception reporting, advertising id collection, automatic activity tracking),
 * which change nothing here: no exception, advertising id or activity is ever reported.
 */
public class u {
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    u(String trackingId) {
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    public synchronized void a(String screenName) {
        params.put("&cd", screenName);
    }

    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        hits.add(sent);
        Log.i("GAv4", "hit " + sent);
    }

    public void send(Map<String, String> hit) {
        a(hit);
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public synchronized List<Map<String, String>> getHits() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            copy.add(new HashMap<>(hit));
        }
        return copy;
    }
}
