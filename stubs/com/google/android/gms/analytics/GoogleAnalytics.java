package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

/**
 * Stand-in for Google Analytics (GoogleAnalytics, the tracker factory): plain, nothing is sent;
 * each tracker keeps the screens and events it was sent (see u).
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /** A tracker configured by an XML resource of string items; ga_trackingId names the property. */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(null);
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            String name = null;
            for (int e = parser.next(); e != XmlResourceParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlResourceParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (e == XmlResourceParser.TEXT && "ga_trackingId".equals(name)) {
                    tracker = new Tracker(parser.getText().trim());
                }
            }
            parser.close();
        } catch (Exception e) {
            // an unreadable configuration leaves the tracker without a property id
        }
        return tracker;
    }
}
