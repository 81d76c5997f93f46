/*
 * Tests the station pages of MainActivity under Robolectric by seeding the shipped database
 * through DatabaseAsset, launching with helpers inherited from HostSupport, then driving clicks
 * and waiting on what each page's adapter holds. The page constants pick which fragment view,
 * adapter and row reads from, so one test can act on one page and check another. Stored
 * preferences and database rows carry state from one step to the next inside a test. The closing
 * tests call DatabaseAsset, StationsPresenter, EndlessScrollListener and StationAdapter directly
 * without launching, to pin the query, paging and lookup rules the page tests depend on.
 */
package com.calteto.z;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.z.data.Station;
import com.calteto.z.db.DatabaseAsset;
import com.calteto.z.mvp.presenter.StationsPresenter;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.ui.adapter.StationAdapter;
import com.calteto.z.ui.fragment.AllStationsFragment;
import com.calteto.z.util.EndlessScrollListener;
import com.calteto.z.util.PreferenceHelper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RadioStreamServer;

/**
 * Jobs 3 to 7 through MainActivity's pages on the shipped rdb.db (plus rows a test adds), then the
 * rules they rest on.
 */
public class StationListsTest extends HostSupport {

    /**
     * Page positions of MainActivity, handed to view, adapter and row to choose the fragment whose
     * views are searched.
     */
    private static final int PLAYER = MainActivity.POSITION_STATION;
    private static final int ALL = MainActivity.POSITION_ALL_STATION;
    private static final int FAVORITES = MainActivity.POSITION_FAVORITE_STATION;
    private static final int HISTORY = MainActivity.POSITION_HISTORY_STATION;

    /**
     * Set only by launchWith, so tests that never call it leave it null.
     */
    private RadioStreamServer mStream;

    @After
    public void stopStream() throws Exception {
        // The host is stopped before the stream server, and the null check covers tests that
        // started no stream.
        stopHost();
        if (mStream != null) mStream.stop();
    }

    /**
     * Adds stations 41..last ("Extra <id>", Kyiv, Pop), points every stream at a local ICY stream,
     * launches and waits for the first page.
     */
    private MainActivity launchWith(int last) throws IOException {
        // The server's port is read back with getPort below rather than fixed, so the stream URL
        // is built from whatever port it ended up on.
        mStream = new RadioStreamServer(0, "Artist - Song");
        mStream.start();
        DatabaseAsset asset = new DatabaseAsset(app);
        SQLiteDatabase db = asset.getWritableDatabase();
        // The shipped rows are ids 1 to 40 (launchWith(40) lists exactly range(1, 40)), so extras
        // start at 41 and launchWith(40) adds none; launchWith(230) adds 190 rows.
        for (int id = 41; id <= last; id++) {
            db.execSQL("insert into streams (id_station, id_country, id_city, city, id_language, id_genre, name)"
                    + " values (?, 1, 1, 'Kyiv', 2, '1', ?)", new Object[] {id, "Extra " + id});
        }
        // With no where clause this rewrites every row, shipped and added, so whichever station is
        // tapped plays from the local server.
        db.execSQL("update streams set stream = ?", new Object[] {"http://127.0.0.1:" + mStream.getPort() + "/live"});
        asset.close();
        MainActivity main = launch();
        // The first page loads asynchronously, so the adapter is empty for a while after launch.
        waitFor(() -> adapter(ALL).getItemCount() > 0);
        return main;
    }

    private <T extends View> T view(int page, int id) {
        // The return type is inferred from the caller's variable, so callers need no cast.
        return page(mainController.get(), page).getView().findViewById(id);
    }

    private StationAdapter adapter(int page) {
        return (StationAdapter) ((RecyclerView) view(page, R.id.recycler_view)).getAdapter();
    }

    private View row(int page, int position) {
        RecyclerView list = view(page, R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled there and idled first; the history and bar-name tests rely on that null for
        // unbound rows.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<Integer> ids(int page) {
        // The adapter is looked up again for each index, reading whatever the page shows at call
        // time.
        return IntStream.range(0, adapter(page).getItemCount())
                .mapToObj(i -> adapter(page).getStation(i).getId()).collect(Collectors.toList());
    }

    private static List<Integer> range(int from, int to) {
        // Both ends are included: range(1, 3) gives [1, 2, 3].
        return IntStream.rangeClosed(from, to).boxed().collect(Collectors.toList());
    }

    private void tapNav(int id) {
        mainController.get().findViewById(id).performClick();
        idle();
    }

    /**
     * Opens a radio filter dialog from its icon; its items as shown, the checked one marked "*".
     */
    private RadioGroup openFilter(int icon, String... expected) {
        view(ALL, icon).performClick();
        idle();
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            // The checked item gets a "*" prefix, so a stored pick shows up in the expected list,
            // as "*Germany" does on reopening.
            items.add((button.isChecked() ? "*" : "") + button.getText());
        }
        assertEquals(asList(expected), items);
        return group;
    }

    private void pick(RadioGroup group, int position, int icon, int iconOn, List<Integer> shown) {
        group.getChildAt(position).performClick();
        idle();
        // Choosing an item must close the dialog without any confirm button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(iconOn, image(view(ALL, icon)));
        // The reload runs off the main thread, so the list is polled until it equals the expected
        // ids.
        waitFor(() -> ids(ALL).equals(shown));
    }

    private AlertDialog openTextFilter() {
        view(ALL, R.id.text_filter).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void search(String text) {
        AlertDialog dialog = openTextFilter();
        ((EditText) dialog.findViewById(R.id.text)).setText(text);
        // Confirming with the positive button applies the text; search("") therefore clears the
        // text filter.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void allStationsLoadAHundredAtATimeAsTheListScrolls() throws IOException {
        // 230 rows make three loads: 100, then 100 more, then the last 30.
        launchWith(230);
        assertEquals(range(1, 100), ids(ALL));
        View first = row(ALL, 0);
        assertEquals("Kyiv Morning FM", text(first, R.id.name));
        assertEquals("Ukraine, Kyiv", text(first, R.id.geo));
        assertEquals("Pop, News", text(first, R.id.genre));
        assertEquals(R.drawable.ic_favorites_off, image(first.findViewById(R.id.favorite)));
        // The image loads asynchronously; the placeholder shows until it arrives.
        waitFor(() -> image(first.findViewById(R.id.image)) != R.drawable.ic_station_placeholder);

        // Scrolling to the last loaded row triggers the next load; at 200 rows, reaching row 199
        // fetches ids 201 to 230.
        row(ALL, 99);
        waitFor(() -> adapter(ALL).getItemCount() == 200);
        row(ALL, 199);
        waitFor(() -> adapter(ALL).getItemCount() == 230);
        assertEquals(range(1, 230), ids(ALL));

        // A new search starts again at offset 0 and at page 0
        search("extra");
        // "extra" matches the 190 added names "Extra 41" to "Extra 230", so the first page is ids
        // 41 to 140.
        waitFor(() -> ids(ALL).equals(range(41, 140)));
        row(ALL, 99);
        waitFor(() -> ids(ALL).equals(range(41, 230)));
    }

    @Test
    public void filterDialogsStoreThePickRedrawTheIconAndReloadFromTheStart() throws IOException {
        launchWith(40);
        // Before a country is picked the city filter only shows a toast and opens no dialog.
        view(ALL, R.id.city_filter).performClick();
        idle();
        assertEquals(app.getString(R.string.select_country), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Position 3 counts "All" as 0, so it picks Germany, whose stations are ids 14 to 20.
        pick(openFilter(R.id.country_filter, "*All", "Ukraine", "Poland", "Germany", "Austria", "France",
                "United Kingdom"), 3, R.id.country_filter, R.drawable.ic_country_on, range(14, 20));
        pick(openFilter(R.id.city_filter, "*All", "Berlin", "Hamburg"),
                2, R.id.city_filter, R.drawable.ic_city_on, range(18, 20));
        pick(openFilter(R.id.language_filter, "*All", "English", "German"),
                2, R.id.language_filter, R.drawable.ic_language_on, range(18, 20));
        // Jazz, position 3, leaves only station 19 among the Berlin English stations.
        pick(openFilter(R.id.genre_filter, "*All", "Pop", "Rock", "Jazz", "Classical", "Dance", "News",
                "Hip-hop", "Folk"), 3, R.id.genre_filter, R.drawable.ic_genre_on, asList(19));

        // A new country drops the city and language filters; the genre stays
        pick(openFilter(R.id.country_filter, "All", "Ukraine", "Poland", "*Germany", "Austria", "France",
                "United Kingdom"), 6, R.id.country_filter, R.drawable.ic_country_on, asList(35));
        PreferenceHelper preference = new PreferenceHelper();
        // Both ids are expected to be reset to 0 when the country changes, so their sum is 0.
        assertEquals(0, preference.getCityFilterId() + preference.getLanguageFilterId());
        assertEquals(R.drawable.ic_city_off, image(view(ALL, R.id.city_filter)));
        assertEquals(R.drawable.ic_language_off, image(view(ALL, R.id.language_filter)));
    }

    @Test
    public void textFilterMatchesNameOrCityAndClearOnlyEmptiesTheField() throws IOException {
        launchWith(40);
        search("lyon");
        // "lyon" matches by city, giving ids 31 to 33.
        waitFor(() -> ids(ALL).equals(asList(31, 32, 33)));
        assertEquals(R.drawable.ic_text_on, image(view(ALL, R.id.text_filter)));

        AlertDialog dialog = openTextFilter();
        EditText field = dialog.findViewById(R.id.text);
        assertEquals("lyon", field.getText().toString());
        // The neutral button empties the field but leaves the dialog open; the negative button
        // then closes it without searching.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("", field.getText().toString());
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        search("jazz");
        waitFor(() -> ids(ALL).equals(asList(3, 12, 19, 28, 35)));
        search("o'brien");
        // The apostrophe reaches the query; no shipped station matches, so the empty view replaces
        // the list.
        waitFor(() -> view(ALL, R.id.no_results).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(ALL, R.id.recycler_view).getVisibility());

        search("");
        waitFor(() -> ids(ALL).equals(range(1, 40)));
        assertEquals(R.drawable.ic_text_off, image(view(ALL, R.id.text_filter)));
    }

    @Test
    public void aTappedStationBecomesCurrentPlaysAndNextAndTheBarNameFollowIt() throws IOException {
        launchWith(40);
        // Row 1 holds station 2, which becomes current, is written to history and starts playing.
        row(ALL, 1).performClick();
        idle();
        PreferenceHelper preference = new PreferenceHelper();
        assertEquals(2, preference.getCurrentStation().getId());
        assertEquals("Dnipro Wave", ((TextView) view(ALL, R.id.station_name)).getText().toString());
        int active = app.getColor(R.color.colorActiveStation);
        assertEquals(active, ((ColorDrawable) row(ALL, 1).getBackground()).getColor());
        // Rows other than the current one have a background colour of 0.
        assertEquals(0, ((ColorDrawable) row(ALL, 0).getBackground()).getColor());
        DatabaseAsset asset = new DatabaseAsset(app);
        assertEquals(2, asset.getHistoryStations(0, 25).get(0).getId());
        asset.close();
        waitFor(() -> service().isPlaying() && service().getStation().getId() == 2);

        view(ALL, R.id.next).performClick();
        idle();
        assertEquals(3, preference.getCurrentStation().getId());
        assertEquals("Kyiv Jazz Cellar", ((TextView) view(ALL, R.id.station_name)).getText().toString());

        // Row 39 is station 40, the last one, so next has nothing to move to: a toast shows and
        // the current station stays 40.
        row(ALL, 39).performClick();
        view(ALL, R.id.next).performClick();
        idle();
        assertEquals(app.getString(R.string.stations_no_results), ShadowToast.getTextOfLatestToast());
        assertEquals(40, preference.getCurrentStation().getId());

        RecyclerView list = view(ALL, R.id.recycler_view);
        // Scrolling to the top unbinds row 39, so the bar-name tap below has to scroll the list
        // back to the current station.
        row(ALL, 0);
        assertNull(list.findViewHolderForAdapterPosition(39));
        view(ALL, R.id.station_name).performClick();
        idle();
        assertEquals(39, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        waitFor(() -> service().isPlaying() && service().getStation().getId() == 40);
    }

    @Test
    public void favouriteStarsOnRowBarAndPlayerAreStoredAndShownOnEveryPage() throws IOException {
        launchWith(40);
        // Row 2 holds station 3.
        View rowStar = row(ALL, 2).findViewById(R.id.favorite);
        rowStar.performClick();
        idle();
        assertEquals(R.drawable.ic_favorites_on, image(rowStar));

        // The bar's star is the current station's, station 1 here
        view(ALL, R.id.favorite).performClick();
        idle();
        assertTrue(new PreferenceHelper().getCurrentStation().isFavorite());
        assertEquals(R.drawable.ic_favorites_on, image(row(ALL, 0).findViewById(R.id.favorite)));
        assertEquals(R.drawable.ic_favorites_on, image(view(PLAYER, R.id.favorite)));

        tapNav(R.id.nav_favorites);
        // Station 3, starred first, is listed ahead of station 1.
        waitFor(() -> ids(FAVORITES).equals(asList(3, 1)));
        // Unstarring on the favourites page must also clear the star on the All page's row for
        // station 3.
        row(FAVORITES, 0).findViewById(R.id.favorite).performClick();
        idle();
        assertEquals(R.drawable.ic_favorites_off, image(row(ALL, 2).findViewById(R.id.favorite)));

        view(PLAYER, R.id.favorite).performClick();
        idle();
        assertEquals(R.drawable.ic_favorites_off, image(view(PLAYER, R.id.favorite)));
        assertEquals(R.drawable.ic_favorites_off, image(view(ALL, R.id.favorite)));
        assertEquals(R.drawable.ic_favorites_off, image(view(FAVORITES, R.id.favorite)));
        assertFalse(new PreferenceHelper().getCurrentStation().isFavorite());
        // Leaving and coming back reloads the favourites page, now empty.
        tapNav(R.id.nav_stations);
        tapNav(R.id.nav_favorites);
        waitFor(() -> view(FAVORITES, R.id.no_results).getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyShowsTheLast25StationsListenedToNewestFirst() throws IOException {
        DatabaseAsset asset = new DatabaseAsset(app);
        long now = System.currentTimeMillis();
        for (int id = 10; id <= 40; id++) {
            // Seeded times are ids offset from now minus 100 s, so station 40 is the newest seeded
            // entry and all are older than the taps that follow.
            asset.setStationHistory(id, "" + (now - 100_000 + id));
        }
        asset.close();
        launchWith(40);
        // Positions 4, 15, 0, 4 are stations 5, 16, 1, 5; idling one second apart gives each tap a
        // distinct later time.
        for (int position : new int[] {4, 15, 0, 4}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            row(ALL, position).performClick();
        }
        tapNav(R.id.nav_history);
        // Station 5, tapped twice, appears once as the newest; 3 taps plus seeded 40 down to 19
        // make 25 entries, so seeded 10 to 18 drop off.
        List<Integer> expected = new ArrayList<>(asList(5, 1, 16));
        for (int id = 40; id >= 19; id--) {
            expected.add(id);
        }
        waitFor(() -> ids(HISTORY).equals(expected));
        waitFor(() -> service().isPlaying() && service().getStation().getId() == 5);
    }

    @Test
    public void databaseFiltersAllApplyTogetherAndTheSearchTakesAQuote() {
        DatabaseAsset asset = new DatabaseAsset(app);
        asset.getWritableDatabase().execSQL("insert into streams (id_station, id_country, id_city, city, id_genre, name)"
                + " values (41, 6, 11, 'London', '2', ?)", new Object[] {"Radio O'Brien"});
        PreferenceHelper preference = new PreferenceHelper();
        // Country 3 and genre 5 together leave ids 14 and 15.
        preference.setCountryFilterId(3);
        preference.setGenreFilterId(5);
        assertEquals(asList(14, 15), ids(asset.getAllStations(0, 100)));
        preference.setCountryFilterId(0);
        preference.setGenreFilterId(0);
        preference.setCityFilterId(11);
        preference.setLanguageFilterId(1);
        assertEquals(range(34, 38), ids(asset.getAllStations(0, 100)));
        preference.setCityFilterId(0);
        preference.setLanguageFilterId(0);
        // The London row has country 6, so with country 1 the text match alone cannot bring it
        // back and the result is empty.
        preference.setCountryFilterId(1);
        preference.setTextFilter("London");
        assertEquals(asList(), ids(asset.getAllStations(0, 100)));
        preference.setCountryFilterId(0);
        preference.setTextFilter("o'brien");
        assertEquals(asList(41), ids(asset.getAllStations(0, 100)));
        preference.setTextFilter("");
        // With offset 35 and limit 100 the rows after the first 35 come back: ids 36 to 41.
        assertEquals(range(36, 41), ids(asset.getAllStations(35, 100)));
        // A genre id is matched whole: genre 2 leaves out a station of genre 12
        asset.getWritableDatabase().execSQL("insert into streams (id_station, id_genre, name) values (42, '7|12', 'Extra 42')");
        preference.setGenreFilterId(2);
        List<Integer> genre2 = ids(asset.getAllStations(0, 100));
        assertTrue(genre2.contains(41) && !genre2.contains(42));
        preference.setGenreFilterId(12);
        assertEquals(asList(42), ids(asset.getAllStations(0, 100)));
        asset.close();
    }

    @Test
    public void aLoadThatEndsAfterTheListIsDetachedIsDropped() {
        // Nothing is asserted; the test passes when a result delivered after onDetach throws
        // nothing.
        StationsPresenter presenter = new StationsPresenter();
        presenter.onAttach(new AllStationsFragment());
        presenter.onDetach();
        presenter.onComplete(asList(station(1)));
    }

    private static List<Integer> ids(List<Station> stations) {
        return stations.stream().map(Station::getId).collect(Collectors.toList());
    }

    @Test
    public void scrollListenerAsksForEachPageOnceAndStartsAgainAfterAReset() {
        // shown[0] is the item count and shown[1] the last visible position that the stub layout
        // manager reports.
        int[] shown = new int[2];
        List<Integer> pages = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(app) {
            @Override
            public int getItemCount() {
                return shown[0];
            }

            @Override
            public int findLastVisibleItemPosition() {
                return shown[1];
            }
        };
        EndlessScrollListener listener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pages.add(page);
            }
        };
        // Each pair is {item count, last visible position}, in the order the list would scroll.
        int[][] scrolls = {{0, -1}, {100, 10}, {100, 96}, {100, 99}, {200, 196}, {200, 199}, {0, -1}, {100, 99}};
        for (int i = 0; i < scrolls.length; i++) {
            // Reset before the seventh scroll, when the count drops back to 0.
            if (i == 6) listener.resetState();
            shown[0] = scrolls[i][0];
            shown[1] = scrolls[i][1];
            // A scroll of dy 1 is a downward scroll; the null view is only passed on to
            // onLoadMore, which ignores it.
            listener.onScrolled(null, 0, 1);
        }
        // Eight scrolls produce only three requests: page 1 once while the count stays 100, page 2
        // at 200, and page 1 again after the reset.
        assertEquals(asList(1, 2, 1), pages);
    }

    @Test
    public void adapterMatchesStationsByIdAndHasNoNextAfterTheLast() {
        // No listener is passed; these calls only exercise lookups.
        StationAdapter adapter = new StationAdapter(app, null);
        Station unknown = station(9);
        assertNull(adapter.getNextStation(unknown));
        adapter.addItems(asList(station(1), station(2), station(3)));
        assertEquals(2, adapter.getNextStation(station(1)).getId());
        assertNull(adapter.getNextStation(station(3)));
        // For a station not in the list, the next station is the first item.
        assertEquals(1, adapter.getNextStation(unknown).getId());
        assertEquals(-1, adapter.getStationPosition(unknown));
        assertNull(adapter.getStation(-1));
        Station favorite = station(2);
        favorite.setFavorite(true);
        // A different Station object with id 2 still updates row 1, and the unknown id after it
        // changes nothing.
        adapter.setFavorite(favorite);
        adapter.setFavorite(unknown);
        assertTrue(adapter.getStation(1).isFavorite());
    }

    private static Station station(int id) {
        // Only the id is set, which is all the adapter's matching uses.
        Station station = new Station();
        station.setId(id);
        return station;
    }
}
