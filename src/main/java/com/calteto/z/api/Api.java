/*
 * Declares the two Retrofit GET calls, relative to the base URL: one for the database version
 * number and one for the database file as raw bytes.
 */
package com.calteto.z.api;

import com.calteto.z.data.Version;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Api {
    @GET("ffdbu/version.json")
    Call<Version> getDatabaseVersion();

    @GET("ffdbu/rdb.db")
    Call<ResponseBody> downloadDatabase();
}
