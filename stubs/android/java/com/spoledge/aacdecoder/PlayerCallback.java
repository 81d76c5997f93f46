/*
 * Stand-in for the aacdecoder library PlayerCallback (not the real library).
 */
package com.spoledge.aacdecoder;

import android.media.AudioTrack;

/**
 * Hears a MultiPlayer; the calls come from the player's own thread.
 */
public interface PlayerCallback {

    /**
     * The buffer is filled and playback begins.
     */
    void playerStarted();

    void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

    /**
     * Playback ended after stop().
     */
    void playerStopped(int perf);

    /**
     * Playback failed; no playerStopped follows.
     */
    void playerException(Throwable throwable);

    /**
     * A response header such as "icy-br", or a stream metadata field such as "StreamTitle".
     */
    void playerMetadata(String key, String value);

    void playerAudioTrackCreated(AudioTrack audioTrack);
}
