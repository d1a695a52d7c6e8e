/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (library not served): a plain
 * view whose player records what it was asked to cue or play (videoId, startMillis, playing).
 * Initialization needs a developer key; without one it fails.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public final RecordingPlayer player = new RecordingPlayer();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
        } else {
            listener.onInitializationSuccess(this, player, false);
        }
    }

    /** Keeps the last request. */
    public static final class RecordingPlayer implements YouTubePlayer {
        public String videoId;
        public int startMillis;
        public boolean playing;

        @Override
        public void a(String videoId, int timeMillis) {
            this.videoId = videoId;
            this.startMillis = timeMillis;
            this.playing = false;
        }

        @Override
        public void b(String videoId, int timeMillis) {
            this.videoId = videoId;
            this.startMillis = timeMillis;
            this.playing = true;
        }
    }
}
