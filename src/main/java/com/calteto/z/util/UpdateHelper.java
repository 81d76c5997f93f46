/*
 * Checks a server-side database version against the stored one and, when the server's is newer,
 * downloads and installs a replacement database file. check asks for the version: auto mode stays
 * silent on failure and either updates at once or offers a dialog, while manual mode reports every
 * outcome. update downloads the file, writes and copies it over the app database on a background
 * task, then stores the new version and posts an UpdateAllStationsEvent. The static mVersion
 * carries the version from the last successful check into importFile, so update records whatever
 * that check saw.
 */
package com.calteto.z.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.calteto.z.R;
import com.calteto.z.api.Network;
import com.calteto.z.data.Version;
import com.calteto.z.db.DatabaseAsset;
import com.calteto.z.eventbus.UpdateAllStationsEvent;
import com.calteto.z.ui.dialog.AutoUpdateDialog;
import com.calteto.z.ui.dialog.InfoUpdateDialog;
import com.calteto.z.ui.dialog.UpdatingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateHelper {

    private Activity mActivity;
    private PreferenceHelper mPreference;
    private UpdatingDialog mUpdatingDialog;
    /**
     * Static, so shared by every instance; set by each successful version response and saved to
     * preferences only after an import succeeds.
     */
    private static int mVersion;

    public UpdateHelper(Activity activity){
        mActivity = activity;
        mPreference = new PreferenceHelper();
    }

    /**
     * Failures are reported only when auto is false; first only matters in auto mode.
     */
    public void check(final boolean auto, final boolean first) {

        Network.API.getDatabaseVersion().enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                if (auto){
                    checkAutoUpdate(response, first);
                }
                else{
                    checkUpdate(response);
                }
            }
            @Override
            public void onFailure(Call<Version> call, Throwable t) {
                if (!auto){
                    showUpdateErrorDialog();
                }
            }
        });
    }

    /**
     * Example: server 5, stored 4 gives an immediate download when first is true, otherwise a
     * prompt; server 4, stored 4 or a failed response does nothing.
     */
    private void checkAutoUpdate(Response<Version> response, boolean first){
        if (response.isSuccessful() && response.body() != null) {
            mVersion = response.body().getVersion();
            int currentVersion = mPreference.getDatabaseVersion();
            if (mVersion > currentVersion) {
                if (first) {
                    update(true);
                } else {
                    showAutoUpdateDialog();
                }
            }
        }
    }

    /**
     * Unlike the auto path, an up-to-date or failed response is shown to the user.
     */
    private void checkUpdate(Response<Version> response){
        if (response.isSuccessful() && response.body() != null) {
            mVersion = response.body().getVersion();
            int currentVersion = mPreference.getDatabaseVersion();
            if (mVersion > currentVersion) {
                update(false);
            }
            else {
                showNoUpdateDialog();
            }
        } else {
            showUpdateErrorDialog();
        }
    }

    /**
     * stationsFirst only changes the message of the progress dialog, which is shown before the
     * request so it covers the whole download.
     */
    public void update(final boolean stationsFirst) {
        showUpdatingDialog(stationsFirst);
        Network.API.downloadDatabase().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body is streamed to disk and copied here, keeping file work off the main
                    // thread.
                    new AsyncTask<Void, Void, Void>() {
                        @Override protected Void doInBackground(Void... voids) {
                            importFile(response.body());
                            return null;
                        }}.execute();
                } else {
                    hideUpdatingDialog();
                    showUpdateErrorDialog();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideUpdatingDialog();
                showUpdateErrorDialog();
            }
        });
    }

    private void showAutoUpdateDialog() {
        new AutoUpdateDialog(mActivity).show();
    }

    private void showUpdateErrorDialog() {
        new InfoUpdateDialog(mActivity, R.string.update_error).show();
    }

    private void showNoUpdateDialog(){
        new InfoUpdateDialog(mActivity, R.string.no_update).show();
    }

    /**
     * Posted to the UI thread because importFile calls it from the background task.
     */
    private void showWriteErrorDialog(){
        mActivity.runOnUiThread(() ->{
            hideUpdatingDialog();
            new InfoUpdateDialog(mActivity, R.string.update_write_error).show();
        });
    }

    private void showUpdatingDialog(boolean stationsFirst){
        if (stationsFirst) {
            mUpdatingDialog = new UpdatingDialog(mActivity, R.string.update_stations_first);
        } else {
            mUpdatingDialog = new UpdatingDialog(mActivity);
        }
        mUpdatingDialog.show();
    }

    /**
     * Relies on showUpdatingDialog having set mUpdatingDialog earlier in the same update.
     */
    private void hideUpdatingDialog(){
        mUpdatingDialog.dismiss();
    }

    /**
     * The version is recorded only after the copy succeeds, so a failed write keeps the old
     * version and the next check offers the update again.
     */
    private void importFile(ResponseBody body){
        File outputFile = FileUtil.writeDbResponseBodyToDisk(body);
        if (outputFile != null && outputFile.exists()) {
            if (copyDbFile(outputFile)) {
                mPreference.setDatabaseVersion(mVersion);
                EventBus.getDefault().post(new UpdateAllStationsEvent());
                hideUpdatingDialog();
            } else {
                showWriteErrorDialog();
            }
        } else {
            showWriteErrorDialog();
        }
    }

    /**
     * Overwrites the app's database file with the downloaded one; any exception, including a
     * failed path lookup, yields false and leaves the downloaded file in place.
     */
    private boolean copyDbFile(File outputFile){
        try {
            String outputPlace = mActivity.getDatabasePath(DatabaseAsset.DATABASE_NAME).getAbsolutePath();
            // The input is closed here too when the output cannot be opened; copy closes both.
            try (FileInputStream input = new FileInputStream(outputFile)) {
                FileUtil.copy(input, new FileOutputStream(outputPlace));
            }
            // Runs only after a successful copy; its result is ignored, so a leftover file does
            // not fail the update.
            outputFile.delete();
            return true;
        } catch (Exception exception){
            return false;
        }
    }
}
