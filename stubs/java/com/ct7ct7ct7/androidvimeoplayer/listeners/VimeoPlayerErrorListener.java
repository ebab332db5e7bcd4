// Stand-in for the Vimeo player's VimeoPlayerErrorListener (com.ct7ct7ct7.androidvimeoplayer.listeners),
// a renderer not rebuilt here, as the lesson activities implement it (they log the three strings).
// The stand-in player reports no errors.
package com.ct7ct7ct7.androidvimeoplayer.listeners;

public interface VimeoPlayerErrorListener {
    void onError(String message, String method, String name);
}
