/*
 * Checks MainActivity's station list update end to end under Robolectric: manual updates from the
 * settings page, the automatic check at launch, and the failures for an unreachable server, an
 * unwritable file and a denied storage permission. Each test sets preferences and the storage
 * grant before launching, because the activity reads them at start. It then clicks through the
 * screens and waits on visible results: the row count of the all-stations list, the stored
 * database version, and the dialogs recorded as shown, found by type. The last test calls
 * FileUtil's write and copy directly.
 */
package com.calteto.z;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calteto.z.api.Network;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.ui.adapter.MainPagerAdapter;
import com.calteto.z.ui.dialog.AutoUpdateDialog;
import com.calteto.z.ui.dialog.CountryFilterDialog;
import com.calteto.z.ui.dialog.InfoUpdateDialog;
import com.calteto.z.ui.dialog.UpdateDialog;
import com.calteto.z.ui.dialog.UpdatingDialog;
import com.calteto.z.util.FileUtil;
import com.calteto.z.util.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Date;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StationServer;

/**
 * Station list updates from the station-server stand-in (version 2, 50 stations; the app ships
 * 40).
 */
public class StationUpdateTest extends HostSupport {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Milliseconds in an hour (60 × 60 × 1000), used to put the last automatic check 22 or 26
     * hours back, on either side of the one-day limit.
     */
    private static final long HOUR = 3_600_000L;

    /**
     * Values set through this before launch are the ones the activity sees, and values the app
     * stores can be read back in the asserts.
     */
    private final PreferenceHelper mPreference = new PreferenceHelper();

    @Test
    public void manualUpdateReplacesTheDatabaseAndReloadsTheList() {
        // With the first automatic update marked done, launch does not update at once, so the list
        // first shows the shipped rows.
        mPreference.setFirstAutoUpdate(false);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = launch();
        // Waiting for the shipped 40 rows first means the later 50 proves the list was reloaded.
        waitFor(() -> rows(main) == 40);

        startManualUpdate(main);
        waitFor(() -> rows(main) == 50);
        assertEquals(2, mPreference.getDatabaseVersion());
        assertEquals(main.getString(R.string.updating), updatingMessage());
        // The updating dialog was shown and then dismissed; latest still finds it because the
        // shown-dialog list keeps dismissed dialogs.
        assertFalse(latest(UpdatingDialog.class).isShowing());
        // The country dialog belongs only to the first-start update.
        assertFalse(shown(CountryFilterDialog.class));
    }

    @Test
    public void manualUpdateWithTheServersVersionOrANewerOneShowsNoUpdate() {
        mPreference.setFirstAutoUpdate(false);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = launch();
        // Stored version 2 equals the server's and 3 is newer; both must answer no update.
        for (int stored = 2; stored <= 3; stored++) {
            mPreference.setDatabaseVersion(stored);
            startManualUpdate(main);
            // Each pass adds one info dialog, so stored 2 gives 1 dialog and stored 3 gives 2.
            int answers = stored - 1;
            waitFor(() -> count(InfoUpdateDialog.class) == answers);
            assertEquals(main.getString(R.string.no_update), message(latest(InfoUpdateDialog.class)));
        }
        // No updating dialog at all, so the no-update answer comes before any download starts.
        assertEquals(0, count(UpdatingDialog.class));
    }

    @Test
    public void aServerThatDoesNotAnswerShowsUpdateErrorButStaysSilentWhenAutomatic() throws Exception {
        // The port is kept so the server can be rebuilt at the same address in finally, since the
        // static server is shared by later tests.
        int port = sStationServer.getPort();
        sStationServer.stop();
        try {
            shadowOf(app).grantPermissions(STORAGE);
            MainActivity main = launch();
            // With the server down, the automatic first-start check fails quietly: no dialog, and
            // the first-auto-update flag stays set.
            settle();
            assertTrue(mPreference.getFirstAutoUpdate());
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());

            startManualUpdate(main);
            waitFor(() -> shown(InfoUpdateDialog.class));
            assertEquals(main.getString(R.string.update_error), message(latest(InfoUpdateDialog.class)));
            assertEquals(0, mPreference.getDatabaseVersion());
        } finally {
            // A new server object is built and started rather than reusing the stopped one.
            sStationServer = new StationServer(port, new File("stubs/station-server"));
            sStationServer.start();
        }
    }

    @Test
    public void aFileThatCannotBeWrittenShowsWriteError() {
        // A directory at the download's file path makes writing rdb.db fail; mkdirs must return
        // true, so the directory was really made here.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "rdb.db").mkdirs());
        mPreference.setFirstAutoUpdate(false);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = launch();
        waitFor(() -> rows(main) == 40);

        startManualUpdate(main);
        waitFor(() -> shown(InfoUpdateDialog.class));
        assertEquals(main.getString(R.string.update_write_error), message(latest(InfoUpdateDialog.class)));
        assertFalse(latest(UpdatingDialog.class).isShowing());
        assertEquals(0, mPreference.getDatabaseVersion());
        // The failed write leaves the 40 shipped rows in place.
        assertEquals(40, rows(main));
    }

    @Test
    public void deniedStoragePermissionShowsTheDeniedMessage() {
        // Without a grant, launch asks for storage; its request code is read back and a denial is
        // passed in as the system would.
        MainActivity main = launch();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        int atStart = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(atStart, new String[]{STORAGE}, denied);
        assertEquals(main.getString(R.string.denied_msg_update_stations), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.nav_settings).performClick();
        main.findViewById(R.id.update_stations).performClick();
        // Runs ButterKnife's re-enable of clicks, which is static and outlives the test.
        idle();
        // The settings button asks again with its own request code; both denials give the same
        // toast, two in all.
        int fromSettings = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(fromSettings, new String[]{STORAGE}, denied);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.denied_msg_update_stations), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void firstStartUpdatesAtOnceThenOpensTheCountryDialogOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = launch();
        // With no preferences set, the first-start flag is on, so launch updates at once with the
        // first-start message.
        waitFor(() -> rows(main) == 50);
        assertEquals(main.getString(R.string.update_stations_first), updatingMessage());
        assertEquals(2, mPreference.getDatabaseVersion());
        assertTrue(latest(CountryFilterDialog.class).isShowing());
        assertFalse(mPreference.getFirstAutoUpdate());
        assertFalse(shown(AutoUpdateDialog.class));

        // Dropping to version 1 forces a real second update; the count staying at one shows the
        // country dialog opens only after the first-start update.
        mPreference.setDatabaseVersion(1);
        startManualUpdate(main);
        waitFor(() -> mPreference.getDatabaseVersion() == 2);
        // Lets any dialog posted after the update show before counting.
        idle();
        assertEquals(1, count(CountryFilterDialog.class));
    }

    @Test
    public void laterStartAsksAndOkUpdates() {
        mPreference.setFirstAutoUpdate(false);
        // First start done and the setting on, so launch asks first; the version stays 0 until OK.
        mPreference.setAutoUpdateStations(true);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = launch();
        waitFor(() -> shown(AutoUpdateDialog.class));
        assertEquals(main.getString(R.string.auto_update_message), message(latest(AutoUpdateDialog.class)));
        assertEquals(0, mPreference.getDatabaseVersion());

        latest(AutoUpdateDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(main) == 50);
        assertEquals(2, mPreference.getDatabaseVersion());
        assertFalse(shown(CountryFilterDialog.class));
    }

    @Test
    public void automaticCheckRunsOnlyWithTheSettingOnAndAtMostOnceADay() throws Exception {
        mPreference.setFirstAutoUpdate(false);
        MainActivity main = launch();

        // With the setting off, the check returns without stamping a date.
        new AutoUpdateDialog(main).checkToShowOrUpdate();
        assertNull(mPreference.getAutoUpdateDate());

        mPreference.setAutoUpdateStations(true);
        // Twenty-two hours is within a day, so neither the stamp nor the dialogs change; settle
        // lets any HTTP call finish first, so a late dialog would still be caught.
        Date recent = new Date(System.currentTimeMillis() - 22 * HOUR);
        mPreference.setAutoUpdateDate(recent);
        new AutoUpdateDialog(main).checkToShowOrUpdate();
        settle();
        assertEquals(recent, mPreference.getAutoUpdateDate());
        assertFalse(shown(AutoUpdateDialog.class));

        // Twenty-six hours is past a day: the stamp is set to now before checkToShowOrUpdate
        // returns, which the comparison with before shows, and the dialog follows once the server
        // answers.
        Date old = new Date(System.currentTimeMillis() - 26 * HOUR);
        mPreference.setAutoUpdateDate(old);
        long before = System.currentTimeMillis();
        new AutoUpdateDialog(main).checkToShowOrUpdate();
        assertTrue(mPreference.getAutoUpdateDate().getTime() >= before);
        waitFor(() -> shown(AutoUpdateDialog.class));
    }

    @Test
    public void automaticCheckDoesNothingWithTheServersVersion() throws Exception {
        // Already at the server's version, the first-start check finds nothing, so no dialog
        // appears and the flag stays set.
        mPreference.setDatabaseVersion(2);
        shadowOf(app).grantPermissions(STORAGE);
        launch();
        settle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(mPreference.getFirstAutoUpdate());
        assertEquals(2, mPreference.getDatabaseVersion());
    }

    @Test
    public void fileUtilWritesTheDownloadAndClosesStreamsOnFailure() throws Exception {
        byte[] bytes = {1, 2, 3, 4};
        // The body goes to rdb.db in external storage, the same path the write-error test blocks.
        File file = FileUtil.writeDbResponseBodyToDisk(ResponseBody.create(null, bytes));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "rdb.db"), file);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));

        // closed[0] records the input's close and closed[1] the output's.
        boolean[] closed = new boolean[2];
        InputStream failing = new InputStream() {
            @Override public int read() throws IOException {
                throw new IOException("broken");
            }
            @Override public void close() {
                closed[0] = true;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override public void close() {
                closed[1] = true;
            }
        };
        try {
            FileUtil.copy(failing, out);
            // Reached only if copy returns without the read's IOException.
            fail();
        } catch (IOException expected) {
            // Both streams are closed even though the copy failed on the first read.
            assertArrayEquals(new boolean[]{true, true}, closed);
        }
    }

    /**
     * Settings page, update stations, OK in the confirm dialog.
     */
    private static void startManualUpdate(MainActivity main) {
        // The settings tab and then the update button open UpdateDialog; idle lets it show before
        // its OK button is looked up.
        main.findViewById(R.id.nav_settings).performClick();
        main.findViewById(R.id.update_stations).performClick();
        idle();
        latest(UpdateDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int rows(MainActivity main) {
        // The pager adapter holds the fragments; the all-station page's RecyclerView item count is
        // the number of stations listed.
        MainPagerAdapter adapter = (MainPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        RecyclerView list = adapter.getFragments().get(MainActivity.POSITION_ALL_STATION).getView()
                .findViewById(R.id.recycler_view);
        return list.getAdapter().getItemCount();
    }

    private static boolean shown(Class<? extends Dialog> type) {
        // latest returns null when no dialog of that type was ever shown.
        return latest(type) != null;
    }

    private static int count(Class<? extends Dialog> type) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) count++;
        }
        return count;
    }

    /**
     * Walks the shown dialogs in order and keeps the last match, so the result is the newest of
     * that type, shown or dismissed.
     */
    private static <T extends Dialog> T latest(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) found = type.cast(dialog);
        }
        return found;
    }

    private static String updatingMessage() {
        // The updating dialog uses its own layout, so its text is read from the R.id.message view.
        return ((TextView) latest(UpdatingDialog.class).findViewById(R.id.message)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Waits until the app's HTTP calls are done, then runs the callbacks they posted.
     */
    private static void settle() throws Exception {
        // OK_HTTP_CLIENT is a private static field of Network, so it is read by reflection with a
        // null receiver.
        Field field = Network.class.getDeclaredField("OK_HTTP_CLIENT");
        field.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
        // A running count of zero means no call is in flight, though its callbacks may still be
        // queued on the main looper.
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        idle();
    }
}
