// Stand-in for the Vimeo player's TextTrack (com.ct7ct7ct7.androidvimeoplayer.model), a renderer not
// rebuilt here: the element type of the subtitle tracks VimeoPlayerReadyListener.onReady receives.
// The stand-in player has none, so it is only a type.
package com.ct7ct7ct7.androidvimeoplayer.model;

public class TextTrack {
}
