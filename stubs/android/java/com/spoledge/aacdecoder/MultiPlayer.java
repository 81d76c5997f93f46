/*
 * Stand-in for the aacdecoder library MultiPlayer (not the real library). It stands in for the
 * decoder and the audio device: it decodes nothing and plays nothing. It does the network part for
 * real: it opens the stream over HTTP, asks for ICY metadata, reports the bitrate header and the
 * stream titles, and creates an AudioTrack that it never writes to.
 */
package com.spoledge.aacdecoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads one stream on its own thread until stop() or a failure.
 */
public class MultiPlayer {

    private static final int SAMPLE_RATE = 44100;
    private static final int DEFAULT_BITRATE = 128;
    private static final String STREAM_TITLE = "StreamTitle='";

    private final PlayerCallback mCallback;
    private int mAudioBufferCapacityMs = 1500;
    private int mDecodeBufferCapacityMs = 700;
    private volatile boolean mStopped;
    private volatile HttpURLConnection mConnection;

    public MultiPlayer(PlayerCallback callback) {
        mCallback = callback;
    }

    public void setAudioBufferCapacityMs(int audioBufferCapacityMs) {
        mAudioBufferCapacityMs = audioBufferCapacityMs;
    }

    /**
     * Kept only as a setting: nothing is decoded.
     */
    public void setDecodeBufferCapacityMs(int decodeBufferCapacityMs) {
        mDecodeBufferCapacityMs = decodeBufferCapacityMs;
    }

    /**
     * Returns at once; the stream is opened and read on a new thread.
     */
    public void playAsync(final String url) {
        mStopped = false;
        new Thread(() -> play(url), "MultiPlayer").start();
    }

    /**
     * Ends the reading thread by closing its connection; that thread then reports playerStopped.
     */
    public void stop() {
        mStopped = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void play(String url) {
        AudioTrack audioTrack = null;
        long startedAt = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            mConnection = connection;
            if (mStopped) {
                return;
            }
            connection.setRequestProperty("Icy-MetaData", "1");
            DataInputStream in = new DataInputStream(connection.getInputStream());

            int bitrate = DEFAULT_BITRATE;
            String icyBr = connection.getHeaderField("icy-br");
            if (icyBr != null) {
                mCallback.playerMetadata("icy-br", icyBr);
                bitrate = Integer.parseInt(icyBr.trim());
            }
            int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);

            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                            AudioFormat.ENCODING_PCM_16BIT),
                    AudioTrack.MODE_STREAM);
            mCallback.playerAudioTrackCreated(audioTrack);

            // kbit/s times ms over 8 gives bytes: the stream data the audio buffer would hold.
            long bytesToStart = Math.max(1, (long) mAudioBufferCapacityMs * bitrate / 8);
            long bytesRead = 0;
            int untilMetadata = metaInt;
            byte[] buffer = new byte[4096];
            while (!mStopped) {
                int count = in.read(buffer, 0, metaInt > 0 ? Math.min(buffer.length, untilMetadata) : buffer.length);
                if (count < 0) {
                    throw new EOFException("Stream ended");
                }
                bytesRead += count;
                if (startedAt == 0 && bytesRead >= bytesToStart) {
                    startedAt = System.currentTimeMillis();
                    mCallback.playerStarted();
                }
                if (metaInt > 0) {
                    untilMetadata -= count;
                    if (untilMetadata == 0) {
                        readMetadata(in);
                        untilMetadata = metaInt;
                    }
                }
            }
        } catch (Exception e) {
            if (!mStopped) {
                mCallback.playerException(e);
            }
        } finally {
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
            if (audioTrack != null) {
                audioTrack.release();
            }
            if (mStopped) {
                mCallback.playerStopped(startedAt == 0 ? 0 : (int) (System.currentTimeMillis() - startedAt));
            }
        }
    }

    /**
     * One ICY block: a length byte (times 16), then text like "StreamTitle='Artist - Song';".
     * An empty block reports nothing.
     */
    private void readMetadata(DataInputStream in) throws IOException {
        int length = in.readUnsignedByte() * 16;
        if (length == 0) {
            return;
        }
        byte[] block = new byte[length];
        in.readFully(block);
        String text = new String(block, StandardCharsets.UTF_8);

        int start = text.indexOf(STREAM_TITLE);
        if (start >= 0) {
            start += STREAM_TITLE.length();
            int end = text.indexOf("';", start);
            if (end >= 0) {
                mCallback.playerMetadata("StreamTitle", text.substring(start, end));
            }
        }
    }
}
