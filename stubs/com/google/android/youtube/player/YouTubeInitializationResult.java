/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (library not served).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INVALID_APPLICATION_SIGNATURE
}
