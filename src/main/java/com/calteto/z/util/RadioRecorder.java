/*
 * Saves a live audio stream to a file on a background thread while a volatile flag allows it, and
 * reports start, stop and errors to a callback. setUrl and setTrackName must be called before
 * start. stop only clears the flag and posts the stop callback to the UI thread. The copy loop
 * checks the flag before writing each byte, so it then ends and both streams close.
 */
package com.calteto.z.util;

import android.app.Activity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RadioRecorder {

    private Activity mActivity;
    private Callback mCallback;
    private volatile boolean mRecording;
    private String mUrl;
    private String mTrackName;

    public RadioRecorder(Activity activity, Callback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    public void start() {
        mRecording = true;
        // onRadioRecorderStarted runs on the caller's thread before the copy thread starts.
        mCallback.onRadioRecorderStarted();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(mUrl);
                            // Both streams are closed however the copy ends.
                            try (InputStream inputStream = url.openStream();
                                 FileOutputStream fileOutputStream = new FileOutputStream(getOutputFile())) {
                                int next;
                                // Reads and writes one byte at a time, so a cleared flag takes
                                // effect when the next byte arrives.
                                while ((next = inputStream.read()) != -1) {
                                    if (mRecording) {
                                        fileOutputStream.write(next);
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // A stream that ended by itself stops the recording as stop() does.
                            if (mRecording) stop();
                        } catch (final Exception e) {
                            // Clears the flag so isRecording reports false, then posts the error
                            // to the UI thread. stop is not called here, so onRadioRecorderStopped
                            // does not follow an error.
                            mRecording = false;
                            mActivity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mCallback.onRadioRecorderError(e);
                                        }
                                    });
                        }
                    }
                })
                .start();
    }

    public void stop() {
        this.mRecording = false;
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onRadioRecorderStopped();
                    }
                });
    }

    private String getOutputFile() {
        PreferenceHelper preferenceHelper = new PreferenceHelper();
        String folderRecordPath = preferenceHelper.getFolderRecordPath();
        // Locale.US keeps the timestamp in ASCII digits even when the default locale has been
        // changed elsewhere.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);
        // Example: the track "Rock/Pop" gives the folder path plus "/Rock_Pop_", the minute stamp
        // and ".mp3". A second recording of the same track within the same minute gets the same
        // name and overwrites the file.
        return folderRecordPath + "/" + toFileName(mTrackName) + "_" + simpleDateFormat.format(new Date()) + ".mp3";
    }

    private static String toFileName(String name) {
        // String.valueOf turns a null name into "null"; slashes and backslashes become underscores
        // so the name cannot add path segments.
        return String.valueOf(name).replace('/', '_').replace('\\', '_');
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setTrackName(String trackName) {
        this.mTrackName = trackName;
    }

    public interface Callback {

        void onRadioRecorderStarted();

        void onRadioRecorderStopped();

        void onRadioRecorderError(Exception e);
    }

}
