/*
 * Keeps a radio-station catalogue in an SQLite database that SQLiteAssetHelper creates from the
 * bundled rdb.db asset, and turns its rows into Station, Country, City, Language and Genre
 * objects. Queries for each kind go through a fixed column list, a cursor loop and a row mapper,
 * and all of them read columns by name through getInt, getString and getBoolean. Stations also
 * carry per-user favourite and history flags, which are written by id through updateStation.
 * importDatabaseFile replaces all five tables with the rows of another database file, and migrate
 * writes saved favourite and history flags back onto the rows by station id.
 */
package com.calteto.z.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calteto.z.data.City;
import com.calteto.z.data.Country;
import com.calteto.z.data.Genre;
import com.calteto.z.data.Language;
import com.calteto.z.data.Station;
import com.calteto.z.util.PreferenceHelper;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseAsset extends SQLiteAssetHelper {

    public static final String DATABASE_NAME = "rdb.db";

    /**
     * Passed to SQLiteAssetHelper as the schema version of the asset database.
     */
    private static final int DATABASE_VERSION = 1;

    // DATABASE
    private static final String TABLE_COUNTRIES   = "countries";
    /**
     * Pairs country ids with language ids, so one language can appear in several rows, once per
     * country.
     */
    private static final String TABLE_LANGUAGES_C = "languages_c";
    private static final String TABLE_CITIES      = "cities";
    private static final String TABLE_STREAMS     = "streams";
    private static final String TABLE_GENRES      = "genres";

    // FAVORITE STATION
    public static final String KEY_FAVORITE = "favourite";

    // HISTORY STATION
    public static final String KEY_HISTORY      = "recent";
    /**
     * Stored as text and sorted DESC by getHistoryStations, so the recent list is only in time
     * order if the strings given to setStationHistory sort that way as text.
     */
    public static final String KEY_HISTORY_TIME = "recent_time";

    // STATION
    private static final String KEY_ID_STATION = "id_station";
    private static final String KEY_NAME       = "name";
    private static final String KEY_WEBSITE    = "website";
    private static final String KEY_STREAM     = "stream";

    // COUNTRY
    private static final String KEY_ID_COUNTRY = "id_country";

    // CITY
    private static final String KEY_ID_CITY   = "id_city";
    /**
     * The same column name is read from both the streams and the cities tables.
     */
    private static final String KEY_NAME_CITY = "city";

    // LANGUAGE
    private static final String KEY_ID_LANGUAGE = "id_language";

    // GENRE
    private static final String KEY_ID_GENRE = "id_genre";

    /**
     * Holds the filter switches and ids that getAllStations reads afresh on every call.
     */
    private PreferenceHelper mPreference = new PreferenceHelper();

    public DatabaseAsset(Context context) {
        // No cursor factory is passed, and the schema version is fixed at 1.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
     * STATION
     */
    public Station getStation(int id) {
        String where = KEY_ID_STATION + " = " + id;

        // The query asks for at most one row. If no station has this id, the list is empty and
        // get(0) throws IndexOutOfBoundsException.
        return getStations(0, 1, where, KEY_NAME).get(0);
    }

    public void setFavoritesStation(int id, boolean favorite) {
        ContentValues cv = new ContentValues();
        // Clearing stores NULL rather than "0", so the "favourite = 1" filter of
        // getFavoriteStations no longer matches the row.
        cv.put(KEY_FAVORITE, favorite ? "1" : null);

        updateStation(id, cv);
    }

    public void setStationHistory(int id, String date) {
        ContentValues cv = new ContentValues();
        // The flag and the time are written in one update, so a station in the recent list always
        // carries the time of its last visit.
        cv.put(KEY_HISTORY, "1");
        cv.put(KEY_HISTORY_TIME, date);

        updateStation(id, cv);
    }

    public List<Station> getAllStations(int page, int limit) {

        // Filter Statements
        String where;
        // A filter that is switched off stays null, and the chain below skips it.
        String whereCountry  = mPreference.countryFilterEnabled()  ? KEY_ID_COUNTRY  + " = " + mPreference.getCountryFilterId()      : null;
        String whereCity     = mPreference.cityFilterEnabled()     ? KEY_ID_CITY     + " = " + mPreference.getCityFilterId()         : null;
        String whereLanguage = mPreference.languageFilterEnabled() ? KEY_ID_LANGUAGE + " = " + mPreference.getLanguageFilterId()     : null;
        // id_genre holds the station's genre ids joined by "|", such as "1|6". Wrapped in "|" on
        // both sides, it is matched with LIKE on one whole id, so genre 1 does not match "12".
        String whereGenre    = mPreference.genreFilterEnabled()    ? "'|' || " + KEY_ID_GENRE + " || '|' like '%|" + mPreference.getGenreFilterId() + "|%'"   : null;
        // Stays null unless text filtering is on.
        String whereSearch   = null;

        if (mPreference.textFilterEnabled()) {
            // Escape quotes so the search text stays inside the literal
            String search = mPreference.getTextFilter().replace("'", "''");

            // The text is matched anywhere in the station name or the city name. For name, the
            // search text is upper-cased first; for city, it is used as typed.
            whereSearch = "(" + KEY_NAME + " like '%" + search.toUpperCase() + "%' or " + KEY_NAME_CITY + " like '%" + search + "%')";
        }

        // Combine statements, each one carries all the filters before it
        if (whereCountry != null) {
            // Each step folds every earlier active filter into the next variable, so whereGenre
            // ends up holding the whole chain. With only country 5 and genre 3 enabled, whereCity
            // and whereLanguage both become "id_country = 5", and whereGenre becomes "id_country =
            // 5 and '|' || id_genre || '|' like '%|3|%'".
            whereCity = whereCountry + ((whereCity != null) ? " and " + whereCity : "");
        }

        // Reached with only the city and language filters if the country filter is off; with none
        // of the first three set, whereLanguage stays as it was.
        if (whereCity != null) {
            whereLanguage = whereCity + ((whereLanguage != null) ? " and " + whereLanguage : "");
        }

        // If any of the first three filters is set, whereLanguage is non-null here and whereGenre
        // receives the whole chain.
        if (whereLanguage != null) {
            whereGenre = whereLanguage + ((whereGenre != null) ? " and " + whereGenre : "");
        }

        where = (whereGenre != null) ? whereGenre + ((whereSearch != null) ? " and " + whereSearch : "") : whereSearch;

        // Filtered results come back in station id order, unlike the name order used by getStation
        // and getFavoriteStations.
        return getStations(page, limit, where, KEY_ID_STATION);
    }

    public List<Station> getFavoriteStations(int page, int limit) {
        // Rows whose favourite column is NULL or any value other than 1 are left out.
        String where = KEY_FAVORITE + " = 1";

        return getStations(page, limit, where, KEY_NAME);
    }

    public List<Station> getHistoryStations(int page, int limit) {
        String where = KEY_HISTORY + " = 1";
        // Newest first, by the text comparison of recent_time.
        String order = KEY_HISTORY_TIME + " DESC";

        return getStations(page, limit, where, order);
    }

    /**
     * Shared by every station query. The caller supplies a raw SQL where clause and order, and no
     * selection arguments are bound.
     */
    public List<Station> getStations(int page, int limit, String where, String order) {
        SQLiteDatabase db = this.getReadableDatabase();

        String   table         = TABLE_STREAMS;
        String[] columns       = getStationColumns();
        // DISTINCT over all twelve columns drops only rows that are identical in every column.
        boolean  distinctRows  = true;
        String   selection     = where;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = order;
        // SQLite reads "a,b" as offset a and count b, so page is a row offset, not a page number.
        // For example, page 20 and limit 10 return rows 21 to 30 of the ordered result.
        String   limitRows     = page + "," + limit;

        Cursor cursor = db.query(distinctRows, table, columns, selection, selectionArgs, groupBy, having, orderBy, limitRows);

        List<Station> stations = new ArrayList<>();

        while (cursor.moveToNext()) {
            stations.add(getStationFromCursor(cursor));
        }

        // The cursor is closed only after every row has been copied into Station objects, so the
        // list stays usable after return.
        cursor.close();

        return stations;
    }

    public void updateStation(int id, ContentValues cv) {
        SQLiteDatabase db = this.getWritableDatabase();

        String   table       = TABLE_STREAMS;
        // The id is bound as an argument rather than joined into the SQL. If no row has the id,
        // nothing changes.
        String   whereClause = KEY_ID_STATION + "=?";
        String[] whereArgs   = new String[] {String.valueOf(id)};

        db.update(table, cv, whereClause, whereArgs);
    }

    /**
     * Columns are read by name, so each one read here must be in getStationColumns, or
     * getColumnIndex returns -1 for it.
     */
    private Station getStationFromCursor(Cursor cursor) {
        Station station = new Station();

        station.setId        (getInt    (cursor, KEY_ID_STATION));
        station.setCountryId (getInt    (cursor, KEY_ID_COUNTRY));
        station.setCityId    (getInt    (cursor, KEY_ID_CITY));
        station.setCityName  (getString (cursor, KEY_NAME_CITY));
        station.setLanguageId(getInt    (cursor, KEY_ID_LANGUAGE));
        station.setGenreId   (getString (cursor, KEY_ID_GENRE));
        station.setName      (getString (cursor, KEY_NAME));
        station.setWebsite   (getString (cursor, KEY_WEBSITE));
        station.setStream    (getString (cursor, KEY_STREAM));
        station.setFavorite  (getBoolean(cursor, KEY_FAVORITE));
        station.setHistory   (getBoolean(cursor, KEY_HISTORY));
        station.setHistoryTime(getString(cursor, KEY_HISTORY_TIME));

        return station;
    }

    /**
     * Builds an insert row for importStreams. The favourite and history flags are stored as
     * booleans taken from the source's value 1, not copied as raw text.
     */
    private ContentValues getStationContentValuesFromCursor(Cursor cursor) {
        ContentValues cv = new ContentValues();

        cv.put(KEY_ID_STATION , getInt    (cursor, KEY_ID_STATION));
        cv.put(KEY_ID_COUNTRY , getInt    (cursor, KEY_ID_COUNTRY));
        cv.put(KEY_ID_CITY    , getInt    (cursor, KEY_ID_CITY));
        cv.put(KEY_NAME_CITY  , getString (cursor, KEY_NAME_CITY));
        cv.put(KEY_ID_LANGUAGE, getInt    (cursor, KEY_ID_LANGUAGE));
        cv.put(KEY_ID_GENRE   , getString (cursor, KEY_ID_GENRE));
        cv.put(KEY_NAME       , getString (cursor, KEY_NAME));
        cv.put(KEY_WEBSITE    , getString (cursor, KEY_WEBSITE));
        cv.put(KEY_STREAM     , getString (cursor, KEY_STREAM));
        cv.put(KEY_FAVORITE   , getBoolean(cursor, KEY_FAVORITE));
        cv.put(KEY_HISTORY    , getBoolean(cursor, KEY_HISTORY));
        cv.put(KEY_HISTORY_TIME,getString (cursor, KEY_HISTORY_TIME));

        return cv;
    }

    /**
     * This projection is used both for reading stations and for copying them during import, so
     * adding a column here affects both.
     */
    private String[] getStationColumns() {
        return new String[] {
                KEY_ID_STATION ,
                KEY_ID_COUNTRY ,
                KEY_ID_CITY    ,
                KEY_ID_LANGUAGE,
                KEY_ID_GENRE   ,
                KEY_NAME       ,
                KEY_NAME_CITY  ,
                KEY_WEBSITE    ,
                KEY_STREAM     ,
                KEY_FAVORITE   ,
                KEY_HISTORY    ,
                KEY_HISTORY_TIME
        };
    }

    /*
     * COUNTRY
     */
    public List<Country> getCountries() {
        SQLiteDatabase db = this.getReadableDatabase();

        String   table         = TABLE_COUNTRIES;
        String[] columns       = getCountryColumns();
        String   selection     = null;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = null;

        // Only the id column is fetched, with no order, so countries come back in whatever order
        // SQLite returns them.
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        List<Country> countries = new ArrayList<>();

        while (cursor.moveToNext()) {
            countries.add(getCountryFromCursor(cursor));
        }

        cursor.close();

        return countries;
    }

    private Country getCountryFromCursor(Cursor cursor) {
        Country country = new Country();

        country.setId(getInt(cursor, KEY_ID_COUNTRY));

        return country;
    }

    private ContentValues getCountryContentValuesFromCursor(Cursor cursor) {
        ContentValues cv = new ContentValues();

        cv.put(KEY_ID_COUNTRY, getInt(cursor, KEY_ID_COUNTRY));

        return cv;
    }

    private String[] getCountryColumns() {
        return new String[] {
                KEY_ID_COUNTRY
        };
    }

    /*
     * CITY
     */
    public List<City> getCities(int countryId) {
        SQLiteDatabase db = this.getReadableDatabase();

        String   table         = TABLE_CITIES;
        String[] columns       = getCityColumns();
        // Only cities of the given country, sorted by city name.
        String   selection     = KEY_ID_COUNTRY + " = " + countryId;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = KEY_NAME_CITY;

        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        List<City> cities = new ArrayList<>();

        while (cursor.moveToNext()) {
            cities.add(getCityFromCursor(cursor));
        }

        cursor.close();

        return cities;
    }

    private City getCityFromCursor(Cursor cursor) {
        City city = new City();

        city.setCountryId(getInt(cursor, KEY_ID_COUNTRY));
        city.setId       (getInt(cursor, KEY_ID_CITY));
        city.setName     (getString(cursor, KEY_NAME_CITY));

        return city;
    }

    private ContentValues getCityContentValuesFromCursor(Cursor cursor) {
        ContentValues cv = new ContentValues();

        cv.put(KEY_ID_COUNTRY, getInt(cursor, KEY_ID_COUNTRY));
        cv.put(KEY_ID_CITY   , getInt(cursor, KEY_ID_CITY));
        cv.put(KEY_NAME_CITY , getString(cursor, KEY_NAME_CITY));

        return cv;
    }

    private String[] getCityColumns() {
        return new String[] {
                KEY_ID_COUNTRY,
                KEY_ID_CITY,
                KEY_NAME_CITY
        };
    }

    /*
     * LANGUAGE
     */
    public List<Language> getLanguages(int countryId) {
        SQLiteDatabase db = this.getReadableDatabase();

        String   table         = TABLE_LANGUAGES_C;
        String[] columns       = getLanguageColumns();
        // A countryId of 0 drops the country condition, so languages of all countries are listed.
        String   selection     = countryId != 0 ? KEY_ID_COUNTRY + " = " + countryId : null;
        String[] selectionArgs = null;
        // Grouping by language id returns one row per language even when it appears under several
        // countries.
        String   groupBy       = KEY_ID_LANGUAGE;
        String   having        = null;
        String   orderBy       = null;

        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        List<Language> languages = new ArrayList<>();

        while (cursor.moveToNext()) {
            languages.add(getLanguageFromCursor(cursor));
        }

        cursor.close();

        return languages;
    }

    private Language getLanguageFromCursor(Cursor cursor) {
        Language language = new Language();

        language.setId(getInt(cursor, KEY_ID_LANGUAGE));

        return language;
    }

    private ContentValues getLanguageContentValuesFromCursor(Cursor cursor) {
        ContentValues cv = new ContentValues();

        cv.put(KEY_ID_COUNTRY , getInt(cursor, KEY_ID_COUNTRY));
        cv.put(KEY_ID_LANGUAGE, getInt(cursor, KEY_ID_LANGUAGE));

        return cv;
    }

    private String[] getLanguageColumns() {
        return new String[] {
                KEY_ID_COUNTRY,
                KEY_ID_LANGUAGE
        };
    }

    /*
     * GENRE
     */

    public List<Genre> getGenres() {
        SQLiteDatabase db = this.getReadableDatabase();

        String   table         = TABLE_GENRES;
        String[] columns       = getGenreColumns();
        String   selection     = null;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = null;

        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        List<Genre> genres = new ArrayList<>();

        while (cursor.moveToNext()) {
            genres.add(getGenreFromCursor(cursor));
        }

        cursor.close();

        return genres;
    }

    private Genre getGenreFromCursor(Cursor cursor) {
        Genre genre = new Genre();

        genre.setId(getInt(cursor, KEY_ID_GENRE));

        return genre;
    }

    private ContentValues getGenreContentValuesFromCursor(Cursor cursor) {
        ContentValues cv = new ContentValues();

        cv.put(KEY_ID_GENRE, getInt(cursor, KEY_ID_GENRE));

        return cv;
    }

    private String[] getGenreColumns() {
        return new String[] {
                KEY_ID_GENRE
        };
    }

    /*
     * UTILS
     */
    private int getInt(Cursor cursor, String column) {
        // getColumnIndex returns -1 for a column not in the cursor's projection, so every name
        // passed here must be among the queried columns.
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    private String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    private boolean getBoolean(Cursor cursor, String column) {
        // Only the value 1 counts as true, which matches the "1" written by setFavoritesStation
        // and setStationHistory.
        return cursor.getInt(cursor.getColumnIndex(column)) == 1;
    }

    public void importDatabaseFile(File dbFile) {
        // The source file is only read, never changed, before it is deleted at the end.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);

        // Each import step empties its own table in this database and refills it from the same
        // table in the source file.
        importStreams(db);
        importCountries(db);
        importCities(db);
        importLanguages(db);
        importGenres(db);

        db.close();
        // The source file is removed once all five tables are copied and it is closed; the boolean
        // result of delete is ignored.
        dbFile.delete();
    }

    private void importStreams(SQLiteDatabase db) {

        // The target table is emptied before copying, so the rows in it afterwards are exactly the
        // distinct rows of the source.
        getWritableDatabase().delete(TABLE_STREAMS, null, null);

        String   table         = TABLE_STREAMS;
        String[] columns       = getStationColumns();
        boolean  distinctRows  = true;
        String   selection     = null;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = null;
        String   limitRows     = null;

        Cursor cursor = db.query(distinctRows, table, columns, selection, selectionArgs, groupBy, having, orderBy, limitRows);

        while (cursor.moveToNext()) {
            ContentValues cv = getStationContentValuesFromCursor(cursor);

            // Each insert calls getWritableDatabase again. SQLiteOpenHelper keeps the open
            // database, so the same connection is reused for every row.
            getWritableDatabase().insert(table, null, cv);
        }

        cursor.close();
    }

    private void importCountries(SQLiteDatabase db) {

        // Countries are replaced in the same empty-then-copy way as streams.
        getWritableDatabase().delete(TABLE_COUNTRIES, null, null);

        String   table         = TABLE_COUNTRIES;
        String[] columns       = getCountryColumns();
        boolean  distinctRows  = true;
        String   selection     = null;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = null;
        String   limitRows     = null;

        Cursor cursor = db.query(distinctRows, table, columns, selection, selectionArgs, groupBy, having, orderBy, limitRows);

        while (cursor.moveToNext()) {
            ContentValues cv = getCountryContentValuesFromCursor(cursor);

            getWritableDatabase().insert(table, null, cv);
        }

        cursor.close();
    }

    private void importCities(SQLiteDatabase db) {

        // Cities are copied with their country id and name, the three columns that getCities
        // reads.
        getWritableDatabase().delete(TABLE_CITIES, null, null);

        String   table         = TABLE_CITIES;
        String[] columns       = getCityColumns();
        boolean  distinctRows  = true;
        String   selection     = null;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = null;
        String   limitRows     = null;

        Cursor cursor = db.query(distinctRows, table, columns, selection, selectionArgs, groupBy, having, orderBy, limitRows);

        while (cursor.moveToNext()) {
            ContentValues cv = getCityContentValuesFromCursor(cursor);

            getWritableDatabase().insert(table, null, cv);
        }

        cursor.close();
    }

    private void importLanguages(SQLiteDatabase db) {

        // Language rows keep their country pairing, so the country filter of getLanguages still
        // works after import.
        getWritableDatabase().delete(TABLE_LANGUAGES_C, null, null);

        String   table         = TABLE_LANGUAGES_C;
        String[] columns       = getLanguageColumns();
        boolean  distinctRows  = true;
        String   selection     = null;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = null;
        String   limitRows     = null;

        Cursor cursor = db.query(distinctRows, table, columns, selection, selectionArgs, groupBy, having, orderBy, limitRows);

        while (cursor.moveToNext()) {
            ContentValues cv = getLanguageContentValuesFromCursor(cursor);

            getWritableDatabase().insert(table, null, cv);
        }

        cursor.close();
    }

    private void importGenres(SQLiteDatabase db) {

        // Genres are copied by id only, the one column getGenres reads.
        getWritableDatabase().delete(TABLE_GENRES, null, null);

        String   table         = TABLE_GENRES;
        String[] columns       = getGenreColumns();
        boolean  distinctRows  = true;
        String   selection     = null;
        String[] selectionArgs = null;
        String   groupBy       = null;
        String   having        = null;
        String   orderBy       = null;
        String   limitRows     = null;

        Cursor cursor = db.query(distinctRows, table, columns, selection, selectionArgs, groupBy, having, orderBy, limitRows);

        while (cursor.moveToNext()) {
            ContentValues cv = getGenreContentValuesFromCursor(cursor);

            getWritableDatabase().insert(table, null, cv);
        }

        cursor.close();
    }

    private List<Station> getMigrateStations() {
        // Collects every station that has either flag set, capped at 50000 rows starting from
        // offset 0, in the shape that migrate takes.
        String where = KEY_FAVORITE + " = 1 or " + KEY_HISTORY + " = 1";

        return getStations(0, 50000, where, null);
    }

    public void migrate(List<Station> stations) {

        // Each station is written back by its id. A station whose id is not in the current table
        // affects no row.
        for (Station station : stations) {
            ContentValues cv = new ContentValues();
            // A false flag is written as NULL, the same form setFavoritesStation uses to clear.
            cv.put(KEY_FAVORITE, station.isFavorite() ? "1" : null);
            cv.put(KEY_HISTORY , station.isHistory() ? "1" : null);
            cv.put(KEY_HISTORY_TIME, station.getHistoryTime());

            updateStation(station.getId(), cv);
        }
    }
}
