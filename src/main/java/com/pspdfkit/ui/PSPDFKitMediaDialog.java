/*
 * Opens a full-window video player for a media link: the extra is split into options and path, the
 * options give the autoplay flag and the start offset, and a path with no scheme gets an http one.
 * Without the extra the activity finishes at once.
 */
package com.pspdfkit.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pspdfkit.media.MediaLinkUtils;

/**
 * Plays a media link (extra "PSPDFKit.URI", the link without its "pspdfkit://" prefix) in a video
 * view, honouring the link's autoplay and offset options.
 */
public class PSPDFKitMediaDialog extends Activity {
    public static final String ARG_URI = "PSPDFKit.URI";

    VideoView videoView;
    MediaLinkUtils.VideoSettings videoSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(ARG_URI);
        if (url == null) {
            finish();
            return;
        }
        String[] optionsAndPath = MediaLinkUtils.extractOptionsAndPath(url);
        videoSettings = MediaLinkUtils.getVideoSettingsFromOptions(optionsAndPath[0]);
        String path = optionsAndPath[1];
        // Only a path lacking "://" is changed; one that already names a scheme is used as given.
        if (!path.contains("://")) {
            path = "http://" + path;
        }
        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path));
        // The offset is in seconds and seekTo takes milliseconds, so an offset of 5 seeks to 5000.
        videoView.seekTo(videoSettings.offset * 1000);
        setContentView(videoView);
        if (videoSettings.autoplay) {
            videoView.start();
        }
    }
}
