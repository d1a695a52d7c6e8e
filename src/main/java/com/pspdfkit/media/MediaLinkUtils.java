package com.pspdfkit.media;

/**
 * Reads media links of the form "[option:value,option:value]path", where the bracketed options
 * are optional.
 */
public final class MediaLinkUtils {

    private MediaLinkUtils() {
    }

    /** Playback options of a video link. The offset is in seconds. */
    public static class VideoSettings {
        public boolean autoplay;
        public int offset;
    }

    /**
     * @return the options (without brackets, "" if there are none) at index 0 and the path at
     * index 1.
     */
    public static String[] extractOptionsAndPath(String url) {
        if (url.startsWith("[")) {
            int end = url.indexOf(']');
            if (end > 0) {
                return new String[]{url.substring(1, end), url.substring(end + 1)};
            }
        }
        return new String[]{"", url};
    }

    /** Unknown options and malformed values are ignored. */
    public static VideoSettings getVideoSettingsFromOptions(String options) {
        VideoSettings settings = new VideoSettings();
        if (options == null) {
            return settings;
        }
        for (String option : options.split(",")) {
            int colon = option.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = option.substring(0, colon).trim().toLowerCase(java.util.Locale.US);
            String value = option.substring(colon + 1).trim();
            if (key.equals("autoplay")) {
                settings.autoplay = Boolean.parseBoolean(value);
            } else if (key.equals("offset")) {
                try {
                    settings.offset = Integer.parseInt(value);
                } catch (NumberFormatException ignored) {
                    // Keeps the default offset of 0.
                }
            }
        }
        return settings;
    }
}
