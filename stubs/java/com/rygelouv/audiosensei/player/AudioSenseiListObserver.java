// Stand-in for AudioSensei's AudioSenseiListObserver (com.rygelouv.audiosensei.player), written
// from the app's callers: getInstance().registerLifecycle(getLifecycle()). It keeps the players
// that are holding a MediaPlayer and stops them all when a registered lifecycle is destroyed.
package com.rygelouv.audiosensei.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class AudioSenseiListObserver {

    private static AudioSenseiListObserver instance;

    private final List<AudioSenseiPlayerView> players = new ArrayList<>();

    public static AudioSenseiListObserver getInstance() {
        if (instance == null) instance = new AudioSenseiListObserver();
        return instance;
    }

    public void registerLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    for (AudioSenseiPlayerView player : new ArrayList<>(players)) player.stop();
                    lifecycle.removeObserver(this);
                }
            }
        });
    }

    void add(AudioSenseiPlayerView player) {
        if (!players.contains(player)) players.add(player);
    }

    void remove(AudioSenseiPlayerView player) {
        players.remove(player);
    }
}
