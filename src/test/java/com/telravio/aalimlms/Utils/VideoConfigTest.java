/*
 * Checks that VideoConfig pulls a video id out of YouTube and Vimeo lesson URLs in several shapes.
 * Query parameters and path segments around the id are ignored, and a URL without an id gives an
 * empty string rather than null.
 */
package com.telravio.aalimlms.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VideoConfigTest {

    @Test
    public void youtubeIdFromLessonUrls() {
        assertEquals("dQw4w9WgXcQ", VideoConfig.extractYoutubeId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        // The short-link form carries the id in the path, and the ?t=42 query must not leak into
        // it.
        assertEquals("dQw4w9WgXcQ", VideoConfig.extractYoutubeId("https://youtu.be/dQw4w9WgXcQ?t=42"));
        assertEquals("dQw4w9WgXcQ", VideoConfig.extractYoutubeId("https://www.youtube.com/embed/dQw4w9WgXcQ"));
    }

    @Test
    public void vimeoIdIsDigitsOnly() {
        assertEquals("76979871", VideoConfig.extractVimeoId("https://vimeo.com/76979871"));
        // The h= query value mixes digits and letters and must be left out; only the digit run in
        // the path counts.
        assertEquals("76979871", VideoConfig.extractVimeoId("https://player.vimeo.com/video/76979871?h=8272103f6e"));
        assertEquals("76979871", VideoConfig.extractVimeoId("https://vimeo.com/channels/staffpicks/76979871"));
    }

    @Test
    public void urlWithoutIdGivesEmpty() {
        // No id in the URL gives an empty string.
        assertEquals("", VideoConfig.extractYoutubeId("https://www.youtube.com/"));
        assertEquals("", VideoConfig.extractVimeoId("https://vimeo.com/channels/staffpicks"));
    }
}
