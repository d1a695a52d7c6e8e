/*
 * Plays a YouTube video whose link arrives as the ARG_YOUTUBE_URL intent extra. onCreate reads the
 * API key from the app's manifest meta-data and starts the player with this activity as the
 * listener, finishing early if no meta-data is found. On success the progress bar is hidden,
 * playback options are split off the link, and the video id is read from its "v" query parameter.
 */
package com.pspdfkit.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pspdfkit.R;
import com.pspdfkit.media.MediaLinkUtils;
import com.pspdfkit.media.MediaLinkUtils.VideoSettings;

public class PSPDFKitYouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public static final String LOG_TAG = "PSPDFKit";

    YouTubePlayerView playerView;
    ProgressBar progressBar;

    /**
     * Filled only on a fresh initialization, not a restored one.
     */
    VideoSettings videoSettings;

    private String videoUrl;

    /** Intent extra holding the URL of the YouTube video to play. */
    public static final String ARG_YOUTUBE_URL = "youtube_url";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pspdf__you_tube_activity);

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra(ARG_YOUTUBE_URL);

        progressBar = (ProgressBar) findViewById(R.id.pspdf__youtube_progressbar);
        playerView = (YouTubePlayerView) findViewById(R.id.pspdf__youtube_player);

        try {
            // Reads the app's own manifest entry including meta-data; the API key is stored there
            // under youtube_api_key.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData == null) {
                Log.e(LOG_TAG, "YouTube API key not found in AndroidManifest.");
                finish();
                return;
            }
            String YouTubeApiKey = applicationInfo.metaData.getString("youtube_api_key");
            playerView.initialize(YouTubeApiKey, this);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "YouTube API key not found in AndroidManifest.");
            finish();
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Failure only shows a toast; the activity stays open.
        Toast.makeText(getApplicationContext(), "YouTubeAPI Initialization Failed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // When the player restored its own state, the video is not loaded again.
        if (!wasRestored) {
            // Index 0 holds the options string and index 1 the link itself.
            String[] videoUrlAndSettings = MediaLinkUtils.extractOptionsAndPath(videoUrl);
            String optionsString = videoUrlAndSettings[0];
            String url = videoUrlAndSettings[1];
            videoSettings = MediaLinkUtils.getVideoSettingsFromOptions(optionsString);

            Uri videoUri = Uri.parse(url);
            // Null if the link has no v parameter.
            String videoId = videoUri.getQueryParameter("v");

            // Both branches pass the video id and the offset scaled by 1000 from seconds to
            // milliseconds; the autoplay option chooses which player method is called.
            if (videoSettings.autoplay) {
                player.b(videoId, videoSettings.offset * 1000);
            } else {
                player.a(videoId, videoSettings.offset * 1000);
            }
        }
    }
}
