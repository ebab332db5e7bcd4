package com.telravio.aalimlms.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The YouTube player key and the video ids taken from lesson video URLs.
 */
public class VideoConfig {

    /**
     * The app has no YouTube key setting; this placeholder is no real key.
     */
    private static final String YOUTUBE_API_KEY = "youtube-api-key-placeholder";

    /**
     * watch?v=ID (v may follow other parameters), youtu.be/ID, /embed/ID, /v/ID, /shorts/ID.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:[^#]*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");

    /**
     * vimeo.com/ID, vimeo.com/channels/x/ID, player.vimeo.com/video/ID: the first path segment
     * made only of digits.
     */
    private static final Pattern VIMEO_ID = Pattern.compile("vimeo\\.com/(?:[^?#]*/)?(\\d+)(?:[/?#]|$)");

    public static String getApiKey() {
        return YOUTUBE_API_KEY;
    }

    /**
     * The 11-character YouTube id, or "" when the URL holds none.
     */
    public static String extractYoutubeId(String url) {
        // find, not matches, so the id may sit anywhere in the URL with other text around it; url
        // must not be null.
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // Only the first match is used.
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The digits-only Vimeo id, or "" when the URL holds none.
     */
    public static String extractVimeoId(String url) {
        Matcher matcher = VIMEO_ID.matcher(url);
        // For example "vimeo.com/channels/staff/123456" gives "123456"; the digits must end the
        // segment.
        return matcher.find() ? matcher.group(1) : "";
    }
}
