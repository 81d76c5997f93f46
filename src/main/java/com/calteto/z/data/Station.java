package com.calteto.z.data;

import com.calteto.z.api.Network;

/**
 * One row of the streams table. Gson stores it as the current station, so it stays a plain bean:
 * every field is saved, and getGeo, getGenreName and getImageUrl are derived on each call.
 */
public class Station {

    private int id;
    private int countryId;
    private int cityId;
    private String cityName;
    private int languageId;
    /**
     * Genre ids joined with "|", for example "1|5".
     */
    private String genreId;
    private String name;
    private String website;
    private String stream;
    private boolean favorite;
    private boolean history;
    private String historyTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    /**
     * Country name, then the city, for example "Ukraine, Kyiv".
     */
    public String getGeo() {
        return Country.getNameFromId(countryId) + ", " + cityName;
    }

    public String getGenreName() {
        return Genre.getNameFromIds(genreId);
    }

    /**
     * The station's logo on the station server.
     */
    public String getImageUrl() {
        return Network.BASE_URL + "ffdbu/logos/" + id + ".png";
    }
}
