/*
 * Playback controls that audio focus handling can call: play, pause, stop, volume and state.
 */
package org.quatetra.android.util;

public interface AudioFocusAwarePlayer {

    public void play();

    public void pause();

    public void setVolume(float level);

    public boolean isPlaying();

    public void stop();
}
