/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer (library not served), under the
 * callers' names: a(videoId, millis) cues a video, b(videoId, millis) loads and plays it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void a(String videoId, int timeMillis);

    void b(String videoId, int timeMillis);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
